package hp.enterprise.print.eventing.events;

import hp.enterprise.print.mpl.Mpl;

/**
 * Message to store printer data.
 * Used with {@link com.squareup.otto.Bus#post(Object)}.
 */
public class StoreMplRequestEvent {
    private Mpl mpl;

    /**
     * MplController renames this Mpl's clashing groups in place before storing it.
     */
    public StoreMplRequestEvent(Mpl mpl) {
        this.mpl = mpl;
    }

    public Mpl getMpl() {
        return mpl;
    }
}
