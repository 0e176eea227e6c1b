/*
 * Binds ViewAbstractBus.mAnimationView to back_listener_view in the source view and clears it on
 * unbind. A second unbind throws IllegalStateException, and @CallSuper requires overriding
 * bindings to call this unbind.
 */
package hp.enterprise.print.ui.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hp.enterprise.print.R;

public class ViewAbstractBus_ViewBinding implements Unbinder {
  private ViewAbstractBus target;

  @UiThread
  public ViewAbstractBus_ViewBinding(ViewAbstractBus target, View source) {
    this.target = target;

    target.mAnimationView = Utils.findRequiredViewAsType(source, R.id.back_listener_view, "field 'mAnimationView'", ViewBackListener.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewAbstractBus target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAnimationView = null;
  }
}
