/*
 * Event carrying the Printer whose MPL printers are to be displayed.
 */
package hp.enterprise.print.eventing.events;

import hp.enterprise.print.printer.Printer;

public class DisplayMplPrintersEvent {
    private Printer mPrinter;

    public DisplayMplPrintersEvent(Printer printer) {
        mPrinter = printer;
    }

    public Printer getPrinter(){
        return mPrinter;
    }
}
