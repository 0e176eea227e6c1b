package hp.enterprise.print.eventing.events;

import android.os.Messenger;

/**
 * Message to update where the results of subsequent discovery events should be sent.
 * Used with {@link com.squareup.otto.Bus#post(Object)}.
 */
public class UpdateReplyToRequestEvent {
    private Messenger replyTo;

    /**
     * Messenger for later discovery results. It is stored and returned as given, so it may be
     * null.
     */
    public UpdateReplyToRequestEvent(Messenger replyTo) {
        this.replyTo = replyTo;
    }

    public Messenger getReplyTo() {
        return replyTo;
    }
}
