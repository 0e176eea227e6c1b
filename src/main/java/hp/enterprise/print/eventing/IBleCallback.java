/*
 * Callback that delivers a set of BleAdapter values reported as errors.
 */
package hp.enterprise.print.eventing;

import hp.enterprise.print.printer.BleAdapter;

import java.util.Set;

public interface IBleCallback {
    void bleStatusUpdate(Set<BleAdapter> errors);
}
