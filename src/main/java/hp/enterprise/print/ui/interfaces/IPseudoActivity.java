/*
 * Lifecycle contract for an overlay-driven screen. start takes a callback and a Bundle, and
 * isAttached reports whether it is showing. stop takes the callback, with or without a listener
 * for the end of the animation.
 */
package hp.enterprise.print.ui.interfaces;

import android.animation.Animator;
import android.os.Bundle;

import hp.enterprise.print.ui.controllers.IOverlayCallback;

public interface IPseudoActivity {

    void start(final IOverlayCallback mCallback, Bundle intent);

    boolean isAttached();

    void stop(final IOverlayCallback mCallback, Animator.AnimatorListener onAnimationEnd);

    void stop(final IOverlayCallback mCallback);
}
