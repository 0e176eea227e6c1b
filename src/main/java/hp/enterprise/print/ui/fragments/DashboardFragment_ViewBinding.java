/*
 * Binds the DashboardFragment layout for ButterKnife. It fills the section layout and the three
 * prompt TextView fields, and attaches debouncing click listeners that call the fragment's six
 * click methods. Each clickable view is kept in its own field so unbind can detach its listener.
 * unbind also nulls the fragment's view fields, so the fragment must not touch them after
 * onDestroyView.
 */
package hp.enterprise.print.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hp.enterprise.print.R;

public class DashboardFragment_ViewBinding implements Unbinder {
  private DashboardFragment target;

  private View view2131689724;

  private View view2131689725;

  private View view2131689726;

  private View view2131689720;

  private View view2131689722;

  private View view2131689723;

  @UiThread
  public DashboardFragment_ViewBinding(final DashboardFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both looks up and casts, and fails if the id is absent or the view is
    // not a LinearLayout.
    target.mRequiresLayout = Utils.findRequiredViewAsType(source, R.id.requires_layout, "field 'mRequiresLayout'", LinearLayout.class);
    // Each prompt is looked up once and used twice: castView fills the typed field, and the same
    // view receives the click listener.
    view = Utils.findRequiredView(source, R.id.install_enable_psp_tv, "field 'mInstallEnablePSPTv' and method 'installEnable'");
    target.mInstallEnablePSPTv = Utils.castView(view, R.id.install_enable_psp_tv, "field 'mInstallEnablePSPTv'", TextView.class);
    view2131689724 = view;
    // The debouncing listener drops a second tap that arrives before it is re-enabled, so one
    // double tap does not launch ActivityPreCheck twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.installEnable();
      }
    });
    view = Utils.findRequiredView(source, R.id.enable_permission_draw_over_tv, "field 'mEnablePermissionDrawOverTv' and method 'enablePermissionDrawOverApps'");
    target.mEnablePermissionDrawOverTv = Utils.castView(view, R.id.enable_permission_draw_over_tv, "field 'mEnablePermissionDrawOverTv'", TextView.class);
    view2131689725 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enablePermissionDrawOverApps();
      }
    });
    view = Utils.findRequiredView(source, R.id.enable_permission_bluetooth_tv, "field 'mEnablePermissionBluetoothTv' and method 'enablePermissionBluetooth'");
    target.mEnablePermissionBluetoothTv = Utils.castView(view, R.id.enable_permission_bluetooth_tv, "field 'mEnablePermissionBluetoothTv'", TextView.class);
    view2131689726 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enablePermissionBluetooth();
      }
    });
    // The three navigation layouts have no fields in the fragment, only click handlers.
    view = Utils.findRequiredView(source, R.id.configure_layout, "method 'configure'");
    view2131689720 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.configure();
      }
    });
    view = Utils.findRequiredView(source, R.id.how_to_layout, "method 'howTo'");
    view2131689722 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.howTo();
      }
    });
    view = Utils.findRequiredView(source, R.id.help_layout, "method 'help'");
    view2131689723 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.help();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local so the fragment's fields can still be cleared after this.target
    // is nulled; a second call throws.
    DashboardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRequiresLayout = null;
    target.mInstallEnablePSPTv = null;
    target.mEnablePermissionDrawOverTv = null;
    target.mEnablePermissionBluetoothTv = null;

    // Listeners are removed so the views no longer call into the fragment.
    view2131689724.setOnClickListener(null);
    view2131689724 = null;
    view2131689725.setOnClickListener(null);
    view2131689725 = null;
    view2131689726.setOnClickListener(null);
    view2131689726 = null;
    view2131689720.setOnClickListener(null);
    view2131689720 = null;
    view2131689722.setOnClickListener(null);
    view2131689722 = null;
    view2131689723.setOnClickListener(null);
    view2131689723 = null;
  }
}
