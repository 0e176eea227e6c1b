/*
 * Fills HelpContentFragment's four nullable view fields from a view tree by id and clears them on
 * unbind. findViewById yields null for an id the layout lacks, which matches those fields being
 * optional.
 */
package hp.enterprise.print.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import hp.enterprise.print.R;

public class HelpContentFragment_ViewBinding implements Unbinder {
  private HelpContentFragment target;

  @UiThread
  public HelpContentFragment_ViewBinding(HelpContentFragment target, View source) {
    this.target = target;

    target.mBlinkingView = source.findViewById(R.id.blinking_view);
    target.mSwipeLeftView = source.findViewById(R.id.swipe_left_view);
    target.mSwipeRightView = source.findViewById(R.id.swipe_right_view);
    target.mSwipeDismissView = source.findViewById(R.id.swipe_dismiss);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpContentFragment target = this.target;
    // A second unbind throws; the fragment nulls its unbinder after its first call so this is
    // never reached from onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBlinkingView = null;
    target.mSwipeLeftView = null;
    target.mSwipeRightView = null;
    target.mSwipeDismissView = null;
  }
}
