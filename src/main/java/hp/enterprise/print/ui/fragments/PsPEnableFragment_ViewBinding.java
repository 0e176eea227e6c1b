/*
 * Binds PsPEnableFragment's enable button to mEnablePsp and makes it, along with one_index and
 * one_desc, call enablePsp through debounced click listeners. Each id must be present in the
 * layout or construction throws. unbind detaches all three listeners, clears the field and can run
 * only once.
 */
package hp.enterprise.print.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hp.enterprise.print.R;

public class PsPEnableFragment_ViewBinding implements Unbinder {
  private PsPEnableFragment target;

  private View enablePspButtonView;

  private View oneIndexView;

  private View oneDescView;

  @UiThread
  public PsPEnableFragment_ViewBinding(final PsPEnableFragment target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, and it appears in the exception if the
    // lookup or cast fails.
    view = Utils.findRequiredView(source, R.id.enable_psp_button, "field 'mEnablePsp' and method 'enablePsp'");
    target.mEnablePsp = Utils.castView(view, R.id.enable_psp_button, "field 'mEnablePsp'", TextView.class);
    enablePspButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enablePsp();
      }
    });
    // These two extra views share the button's handler, so tapping any of the three starts the
    // same action.
    view = Utils.findRequiredView(source, R.id.one_index, "method 'enablePsp'");
    oneIndexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enablePsp();
      }
    });
    view = Utils.findRequiredView(source, R.id.one_desc, "method 'enablePsp'");
    oneDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enablePsp();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PsPEnableFragment target = this.target;
    // Clearing target first makes a second unbind throw rather than act on nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEnablePsp = null;

    // Removing the listeners drops their references to the fragment.
    enablePspButtonView.setOnClickListener(null);
    enablePspButtonView = null;
    oneIndexView.setOnClickListener(null);
    oneIndexView = null;
    oneDescView.setOnClickListener(null);
    oneDescView = null;
  }
}
