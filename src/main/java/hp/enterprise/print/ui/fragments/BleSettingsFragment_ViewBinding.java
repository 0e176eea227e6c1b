/*
 * Binds a BleSettingsFragment's view tree. The two prompt text views and the messaging checkbox
 * are each found by id, cast into the fragment's field and wired to the matching handler. The text
 * views get debounced click listeners. The checkbox gets a checked-change listener that passes on
 * the new value. view2131689699, view2131689695 and view2131689703 keep the three views so unbind
 * can remove the listeners after clearing the fragment's fields.
 */
package hp.enterprise.print.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hp.enterprise.print.R;

public class BleSettingsFragment_ViewBinding implements Unbinder {
  private BleSettingsFragment target;

  private View view2131689699;

  private View view2131689695;

  private View view2131689703;

  @UiThread
  public BleSettingsFragment_ViewBinding(final BleSettingsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bluetooth_setting_tv, "field 'mBluetoothEnableTV' and method 'onBluetoothTVClicked'");
    target.mBluetoothEnableTV = Utils.castView(view, R.id.bluetooth_setting_tv, "field 'mBluetoothEnableTV'", TextView.class);
    view2131689699 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBluetoothTVClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ble_permissions_settings_tv, "field 'mPermissionsEnableTV' and method 'onLocationPermissionsTVClicked'");
    target.mPermissionsEnableTV = Utils.castView(view, R.id.ble_permissions_settings_tv, "field 'mPermissionsEnableTV'", TextView.class);
    view2131689695 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationPermissionsTVClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bluetooth_messaging_checkbox, "field 'mBleMessagingCheckbox' and method 'onBleMessagingCheckboxClicked'");
    target.mBleMessagingCheckbox = Utils.castView(view, R.id.bluetooth_messaging_checkbox, "field 'mBleMessagingCheckbox'", CheckBox.class);
    // A checked-change listener is used instead of a click listener, so setChecked calls from code
    // also reach onBleMessagingCheckboxClicked whenever the state changes.
    view2131689703 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onBleMessagingCheckboxClicked(p1);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BleSettingsFragment target = this.target;
    // A second unbind throws here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBluetoothEnableTV = null;
    target.mPermissionsEnableTV = null;
    target.mBleMessagingCheckbox = null;

    view2131689699.setOnClickListener(null);
    view2131689699 = null;
    view2131689695.setOnClickListener(null);
    view2131689695 = null;
    ((CompoundButton) view2131689703).setOnCheckedChangeListener(null);
    // The cast matches the one used when binding, since the checked-change listener lives on
    // CompoundButton, not View.
    view2131689703 = null;
  }
}
