package hp.enterprise.print.eventing.events;

/**
 * Message to remove stored MPL data.
 * Used with {@link com.squareup.otto.Bus#post(Object)}.
 */
public class RemoveMplRequestEvent {
    private String mMplSource;

    /**
     * A null source deletes nothing, but MplController still re-posts the stored MPL list.
     */
    public RemoveMplRequestEvent(String mplSource) {
        mMplSource = mplSource;
    }

    public String getMplSource() {
        return mMplSource;
    }
}
