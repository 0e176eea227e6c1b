/*
 * Wires three views of a ConfigureChoicesFragment layout to its serverInfo,
 * configureBluetoothLowEnergy and configureMPL methods through ButterKnife debouncing click
 * listeners. The constructor looks up each view by id and keeps it in a field, so unbind can later
 * clear exactly those listeners; unbind works once per binding.
 */
package hp.enterprise.print.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hp.enterprise.print.R;

public class ConfigureChoicesFragment_ViewBinding implements Unbinder {
  private ConfigureChoicesFragment target;

  private View view2131689706;

  private View view2131689708;

  private View view2131689707;

  @UiThread
  public ConfigureChoicesFragment_ViewBinding(final ConfigureChoicesFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source, so the layout must contain all
    // three views.
    view = Utils.findRequiredView(source, R.id.configure_discovery_server_info_tv, "method 'serverInfo'");
    view2131689706 = view;
    // The debouncing listener ignores clicks until it is re-enabled, so a rapid double tap reaches
    // serverInfo only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.serverInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.ble_settings_tv, "method 'configureBluetoothLowEnergy'");
    view2131689708 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.configureBluetoothLowEnergy();
      }
    });
    view = Utils.findRequiredView(source, R.id.printer_list_tv, "method 'configureMPL'");
    view2131689707 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.configureMPL();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind throw; the views are kept only so their
    // listeners can be detached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131689706.setOnClickListener(null);
    view2131689706 = null;
    view2131689708.setOnClickListener(null);
    view2131689708 = null;
    view2131689707.setOnClickListener(null);
    view2131689707 = null;
  }
}
