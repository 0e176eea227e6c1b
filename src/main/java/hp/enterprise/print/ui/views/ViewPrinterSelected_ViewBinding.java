/*
 * Connects a ViewPrinterSelected to its inflated layout. The constructor looks up each required
 * view by ID inside source, checks its type, stores it in the matching field of the target and
 * attaches click listeners that call the target's handler methods. unbind() undoes this by
 * clearing the fields and listeners and then calling the parent's unbind, and it may run only
 * once.
 */
package hp.enterprise.print.ui.views;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hp.enterprise.print.R;

public class ViewPrinterSelected_ViewBinding extends ViewAbstractBus_ViewBinding {
  private ViewPrinterSelected target;

  private View favoritesButtonView;
  private View backListenerView;
  private View printerSelectedLayoutView;
  private View allPrintersButtonView;

  @UiThread
  public ViewPrinterSelected_ViewBinding(final ViewPrinterSelected target, View source) {
    // The parent binding runs first, so any views it binds are in place before this class's own
    // lookups.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the ID is missing from source, and castView throws if the view
    // has a different type, so a layout that does not match fails here rather than later.
    view = Utils.findRequiredView(source, R.id.printer_lock_icon, "field 'mPrinterLock'");
    target.mPrinterLock = Utils.castView(view, R.id.printer_lock_icon, "field 'mPrinterLock'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.printer_title, "field 'mTitle'");
    target.mTitle = Utils.castView(view, R.id.printer_title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.printer_ip, "field 'mIPAddress'");
    target.mIPAddress = Utils.castView(view, R.id.printer_ip, "field 'mIPAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.printer_location, "field 'mLocation'");
    target.mLocation = Utils.castView(view, R.id.printer_location, "field 'mLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.printer_icon, "field 'mIcon'");
    target.mIcon = Utils.castView(view, R.id.printer_icon, "field 'mIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.printer_status_icon, "field 'mStatusIcon'");
    target.mStatusIcon = Utils.castView(view, R.id.printer_status_icon, "field 'mStatusIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.hostname_tv, "field 'mHostname'");
    target.mHostname = Utils.castView(view, R.id.hostname_tv, "field 'mHostname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.printer_status, "field 'mStatus'");
    target.mStatus = Utils.castView(view, R.id.printer_status, "field 'mStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tags_tv, "field 'mPrinterTags'");
    target.mPrinterTags = Utils.castView(view, R.id.tags_tv, "field 'mPrinterTags'", TextView.class);
    // This view is used both as a field and as a click target, which is why the error text names
    // both.
    view = Utils.findRequiredView(source, R.id.favorites_button_image_view, "field 'mFavoritesBtn' and method 'onFavoritesClick'");
    target.mFavoritesBtn = Utils.castView(view, R.id.favorites_button_image_view, "field 'mFavoritesBtn'", ImageView.class);
    // The four clickable views are kept here so that unbind can detach their listeners after the
    // target fields are nulled.
    favoritesButtonView = view;
    // The debouncing listener drops repeated taps that come too quickly, so a fast double tap
    // toggles the favorite only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFavoritesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_direct_model_name_tv, "field 'mWifiDirectModelName'");
    target.mWifiDirectModelName = Utils.castView(view, R.id.wifi_direct_model_name_tv, "field 'mWifiDirectModelName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btle_icon, "field 'mBleIcon'");
    target.mBleIcon = Utils.castView(view, R.id.btle_icon, "field 'mBleIcon'", ImageView.class);
    // This view has no field; it is looked up only to route its clicks to uiButtonClick.
    view = Utils.findRequiredView(source, R.id.back_listener_view, "method 'uiButtonClick'");
    backListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uiButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.printer_selected_layout, "method 'printerSelectedClick'");
    printerSelectedLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.printerSelectedClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.all_printers_btn, "method 'onAllPrintersClick'");
    allPrintersButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAllPrintersClick();
      }
    });
  }

  @Override
  public void unbind() {
    ViewPrinterSelected target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail fast.
    this.target = null;

    target.mPrinterLock = null;
    target.mTitle = null;
    target.mIPAddress = null;
    target.mLocation = null;
    target.mIcon = null;
    target.mStatusIcon = null;
    target.mHostname = null;
    target.mStatus = null;
    target.mPrinterTags = null;
    target.mFavoritesBtn = null;
    target.mWifiDirectModelName = null;
    target.mBleIcon = null;

    // Removing the listeners stops the views from calling into the target after unbind.
    favoritesButtonView.setOnClickListener(null);
    favoritesButtonView = null;
    backListenerView.setOnClickListener(null);
    backListenerView = null;
    printerSelectedLayoutView.setOnClickListener(null);
    printerSelectedLayoutView = null;
    allPrintersButtonView.setOnClickListener(null);
    allPrintersButtonView = null;

    // The parent's bindings are released only after this class's own views and listeners are
    // cleared.
    super.unbind();
  }
}
