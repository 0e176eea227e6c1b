/*
 * Bus message carrying the device id of a printer whose button was clicked; the id is set only in
 * the constructor.
 */
package hp.enterprise.print.eventing.events;

public class PrinterButtonClickedRequestEvent {
    private String mDeviceId;

    public PrinterButtonClickedRequestEvent(String deviceId) {
        this.mDeviceId = deviceId;
    }

    public String getDeviceId() {
        return mDeviceId;
    }
}
