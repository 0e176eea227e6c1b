/*
 * Event carrying the selected Printer, set once in the constructor. The deprecated username and
 * SecuredString fields start null and are filled only through their setters, so readers of the
 * deprecated getters must handle null.
 */
package hp.enterprise.print.eventing.events;

import hp.enterprise.print.printer.Printer;
import hp.enterprise.print.util.SecuredString;

@SuppressWarnings({"UnusedDeclaration", "unused"})
public class DeviceSelectedRequestEvent {

    private String username;
    private SecuredString securedString;
    private Printer mDevice;

    public Printer getDevice() {
        return mDevice;
    }

    public DeviceSelectedRequestEvent(Printer device) {
        mDevice = device;
    }

    @Deprecated
    public String getUsername() {
        return username;
    }

    @Deprecated
    public SecuredString getSecuredString() {
        return securedString;
    }

    @Deprecated
    public void setUsername(String username) {
        this.username = username;
    }

    @Deprecated
    public void setSecuredString(SecuredString securedString) {
        this.securedString = securedString;
    }
}
