/*
 * Overlay bus event that pairs a Class, to be started as a pseudo activity, with a Bundle of
 * arguments for it. Both values are stored as given and returned unchanged.
 */
package hp.enterprise.print.eventing.events;

import android.os.Bundle;

import hp.enterprise.print.ui.controllers.IOverlayEvent;

/**
 * Message to start pseudo activity.
 * Used with {@link com.squareup.otto.Bus#post(Object)}.
 */
public class StartPseudoActivityRequestEvent implements IOverlayEvent {
    private Class mPseudoActivityClass;
    private Bundle mArgs;

    /**
     * Neither argument is checked for null, so consumers receive exactly what the poster passed
     * in.
     */
    public StartPseudoActivityRequestEvent(Class pseudoActivityClass, Bundle args) {
        mPseudoActivityClass = pseudoActivityClass;
        mArgs = args;
    }

    public Class getPseudoActivityClass() {
        return mPseudoActivityClass;
    }

    public Bundle getArgs() {
        return mArgs;
    }
}
