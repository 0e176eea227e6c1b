/*
 * Data-less bus event whose type alone signals that Bluetooth is disabled.
 */
package hp.enterprise.print.eventing.events;

@SuppressWarnings({"unused" ,"UnusedDeclaration"})
public class BluetoothDisabledErrorEvent {
    public BluetoothDisabledErrorEvent() {
    }
}
