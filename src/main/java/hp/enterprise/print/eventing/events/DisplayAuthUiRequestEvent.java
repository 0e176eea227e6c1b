/*
 * Deprecated event carrying the Printer for which the authentication UI is requested.
 */
package hp.enterprise.print.eventing.events;

import hp.enterprise.print.printer.Printer;

@Deprecated
public class DisplayAuthUiRequestEvent {

    private Printer mDevice;

    public Printer getDevice(){
        return mDevice;
    }
    public DisplayAuthUiRequestEvent(Printer device){
        mDevice = device;
    }
}
