/*
 * Data-less bus event whose type alone requests the BLE error status.
 */
package hp.enterprise.print.eventing.events;

@SuppressWarnings("unused")
public class BleErrorsStatusRequestEvent {
    public BleErrorsStatusRequestEvent() {
    }
}
