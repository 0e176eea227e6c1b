package hp.enterprise.print.eventing.events;

import hp.enterprise.print.mpl.Mpl;

/**
 * Message to get list of printers from either web service or file system.
 * Used with {@link com.squareup.otto.Bus#post(Object)}.
 */
public class ParseMplListRequestEvent {
    private Mpl mpl;
    private String mMplServiceEndpoint;

    public ParseMplListRequestEvent(String mplServiceEndpoint) {
        this.mMplServiceEndpoint = mplServiceEndpoint;
    }

    public void setMpl(Mpl mpl) {
        this.mpl = mpl;
    }

    /**
     * Builds an Mpl from the endpoint on the first call and caches it. Later calls return that
     * same instance unless setMpl replaced it.
     */
    public Mpl getMpl() {
        if (mpl == null) {
            mpl = new Mpl(mMplServiceEndpoint);
        }
        return mpl;
    }

    public String getMplServiceEndpoint() {
        return mMplServiceEndpoint;
    }
}
