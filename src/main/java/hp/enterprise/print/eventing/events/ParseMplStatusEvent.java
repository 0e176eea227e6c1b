package hp.enterprise.print.eventing.events;

import hp.enterprise.print.mpl.Mpl;

/**
 * Message carrying the parsed MPL and the status code of the parse.  Used with
 * {@link com.squareup.otto.Bus#post(Object)}.
 */
public class ParseMplStatusEvent {
    private Mpl mMpl;
    private int mStatusCode;

    /**
     * The status is either a code read during the parse, such as 200 or 404, or one of
     * MplController's own 600-range codes.
     */
    public ParseMplStatusEvent(Mpl mpl, int statusCode) {
        mMpl = mpl;
        mStatusCode = statusCode;
    }

    public Mpl getMpl() {
        return mMpl;
    }

    public int getStatusCode() {
        return mStatusCode;
    }
}
