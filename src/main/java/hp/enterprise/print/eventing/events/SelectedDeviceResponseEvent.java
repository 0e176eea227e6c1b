package hp.enterprise.print.eventing.events;

import hp.enterprise.print.printer.PSPIntentTranslator;
import hp.enterprise.print.printer.Printer;

/**
 * Message from fragment representing clicked device.
 * Used with {@link com.squareup.otto.Bus#post(Object)}.
 *
 */

public class SelectedDeviceResponseEvent {
    private Printer mDevice;
    private PSPIntentTranslator mIntentTranslator;

    /**
     * getPrinter returns exactly the reference given here, which may be null.
     */
    public SelectedDeviceResponseEvent(Printer device) {
        mDevice = device;
    }

    public Printer getPrinter() {
        return mDevice;
    }
}
