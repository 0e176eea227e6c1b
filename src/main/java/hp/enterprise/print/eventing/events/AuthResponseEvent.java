/*
 * Immutable bus event pairing a device id with an authentication result string. SUCCESS and
 * UNKNOWN are the named result values, though the constructor accepts any string.
 */
package hp.enterprise.print.eventing.events;

@SuppressWarnings({"UnusedDeclaration", "unused"})
public class AuthResponseEvent {
    public static final String SUCCESS = "SUCCESS";
    public static final String UNKNOWN = "UNKNOWN";
    private final String authDeviceId;

    public String getAuthDeviceId() {
        return this.authDeviceId;
    }

    public String getResult() {
        return this.result;
    }

    private final String result;

    public AuthResponseEvent(String deviceId,
                             String result) {
        this.authDeviceId = deviceId;
        this.result = result;
    }
}
