/*
 * Callback pair for Bluetooth being switched on or off.
 */
package hp.enterprise.print.util;

public interface IBluetoothStateChangedListener {
    public void bluetoothEnabled();
    public void bluetoothDisabled();
}
