/*
 * Callback with no arguments, fired when a BLE feature's state changes.
 */
package hp.enterprise.print.util;

public interface IBleFeatureStateChangeListener {
    public void stateChanged();
}
