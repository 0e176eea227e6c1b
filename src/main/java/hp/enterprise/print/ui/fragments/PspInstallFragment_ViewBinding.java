/*
 * Makes three views in PspInstallFragment's layout, one_index, one_desc and install_psp_button,
 * all call installPsp through debounced click listeners. No view is stored in a fragment field, so
 * unbind only detaches the listeners and drops the target, and it throws if called twice.
 */
package hp.enterprise.print.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hp.enterprise.print.R;

public class PspInstallFragment_ViewBinding implements Unbinder {
  private PspInstallFragment target;

  private View oneIndexView;

  private View oneDescView;

  private View installPspButtonView;

  @UiThread
  public PspInstallFragment_ViewBinding(final PspInstallFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.one_index, "method 'installPsp'");
    oneIndexView = view;
    // Debouncing drops repeat clicks until the main thread next runs its queue, so one tap on any
    // of the three starts installPsp once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.installPsp();
      }
    });
    view = Utils.findRequiredView(source, R.id.one_desc, "method 'installPsp'");
    oneDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.installPsp();
      }
    });
    view = Utils.findRequiredView(source, R.id.install_psp_button, "method 'installPsp'");
    installPspButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.installPsp();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners releases their references to the fragment.
    oneIndexView.setOnClickListener(null);
    oneIndexView = null;
    oneDescView.setOnClickListener(null);
    oneDescView = null;
    installPspButtonView.setOnClickListener(null);
    installPspButtonView = null;
  }
}
