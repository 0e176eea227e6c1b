/*
 * Binds a ValuePropFragment to its view by wiring one required clickable view to the fragment's
 * onNext through a debouncing listener. The view is kept so that unbind, which may run only once,
 * can remove that listener again.
 */
package hp.enterprise.print.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hp.enterprise.print.R;

public class ValuePropFragment_ViewBinding implements Unbinder {
  private ValuePropFragment target;

  private View view2131689807;

  @UiThread
  public ValuePropFragment_ViewBinding(final ValuePropFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.next_btn, "method 'onNext'");
    view2131689807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNext();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ValuePropFragment target = this.target;
    // A second unbind finds the target already null and throws instead of touching the cleared
    // view field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The listener is detached before the reference is dropped, so the view stops holding the
    // fragment.
    view2131689807.setOnClickListener(null);
    view2131689807 = null;
  }
}
