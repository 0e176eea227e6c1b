package hp.enterprise.print.eventing.events;

import hp.enterprise.print.printer.Printer;

/**
 * Message to update device's saved/unsaved state.
 * Used with {@link com.squareup.otto.Bus#post(Object)}.
 *
 */
public class UpdateFavoriteStatusRequestEvent {
    private Printer mDevice;

    /**
     * Carries the device whose saved state should change. The new state itself is not included.
     */
    public UpdateFavoriteStatusRequestEvent(Printer device) {
        mDevice = device;
    }
    public Printer getDevice() {
        return mDevice;
    }
}
