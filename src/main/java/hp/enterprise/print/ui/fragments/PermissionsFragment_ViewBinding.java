/*
 * ButterKnife click binding for PermissionsFragment. Both the settings button and the security
 * image call permission, and the disable-extension button calls disableExtension, each through a
 * debouncing listener that drops quick repeat clicks. No fragment fields are set. unbind removes
 * the three listeners and can be called only once.
 */
package hp.enterprise.print.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hp.enterprise.print.R;

public class PermissionsFragment_ViewBinding implements Unbinder {
  private PermissionsFragment target;

  private View permissionSettingsBtnView;

  private View permissionSecurityIvView;

  private View disableExtensionBtnView;

  @UiThread
  public PermissionsFragment_ViewBinding(final PermissionsFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the quoted text names the method in the error.
    view = Utils.findRequiredView(source, R.id.permission_settings_btn, "method 'permission'");
    permissionSettingsBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.permission(
        );
      }
    });
    // A second view bound to the same permission handler, so tapping either one gives the same
    // result.
    view = Utils.findRequiredView(source, R.id.permission_security_iv, "method 'permission'");
    permissionSecurityIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.permission(
        );
      }
    });
    view = Utils.findRequiredView(source, R.id.disable_extension_btn, "method 'disableExtension'");
    disableExtensionBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.disableExtension(
        );
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionsFragment target = this.target;
    // Clearing target first makes any later unbind throw instead of touching views that are
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each listener captures the fragment, so it is removed before the view reference is dropped.
    permissionSettingsBtnView.setOnClickListener(null);
    permissionSettingsBtnView = null;
    permissionSecurityIvView.setOnClickListener(null);
    permissionSecurityIvView = null;
    disableExtensionBtnView.setOnClickListener(null);
    disableExtensionBtnView = null;
  }
}
