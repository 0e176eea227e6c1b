/*
 * Fills all fourteen view fields of the horizontal printer holder and routes taps on the favorites
 * image to toggleFavorites. unbind sets every field back to null and detaches that listener. The
 * holder's constructor calls setSingleLine on mLocation and mPrinterIpaddr straight after binding,
 * so those lookups must already have filled the fields.
 */
package hp.enterprise.print.ui.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hp.enterprise.print.R;

public class ViewHolderHorizPrinter_ViewBinding implements Unbinder {
  private ViewHolderHorizPrinter target;

  /**
   * Kept apart from the holder's field so the listener can still be removed after unbind has
   * nulled target.mFavoritesButtonIv.
   */
  private View favoritesButtonImageView;

  @UiThread
  public ViewHolderHorizPrinter_ViewBinding(final ViewHolderHorizPrinter target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type, and the error names
    // the quoted field.
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.discovery_card_view, "field 'mCardView'", CardView.class);
    target.mPrinterEntry = Utils.findRequiredViewAsType(source, R.id.printer_entry_background, "field 'mPrinterEntry'", RelativeLayout.class);
    target.mPrinterLock = Utils.findRequiredViewAsType(source, R.id.printer_lock_icon, "field 'mPrinterLock'", ImageView.class);
    target.mPrinterIcon = Utils.findRequiredViewAsType(source, R.id.printer_icon, "field 'mPrinterIcon'", ImageView.class);
    target.mPrinterStatusIcon = Utils.findRequiredViewAsType(source, R.id.printer_status_icon, "field 'mPrinterStatusIcon'", ImageView.class);
    target.mPrinterTitle = Utils.findRequiredViewAsType(source, R.id.printer_title, "field 'mPrinterTitle'", TextView.class);
    target.mPrinterIpaddr = Utils.findRequiredViewAsType(source, R.id.printer_ip, "field 'mPrinterIpaddr'", TextView.class);
    target.mBleImage = Utils.findRequiredViewAsType(source, R.id.btle_icon, "field 'mBleImage'", ImageView.class);
    target.mLocationLabel = Utils.findRequiredViewAsType(source, R.id.printer_location_label, "field 'mLocationLabel'", TextView.class);
    target.mLocation = Utils.findRequiredViewAsType(source, R.id.printer_location, "field 'mLocation'", TextView.class);
    target.mHostname = Utils.findRequiredViewAsType(source, R.id.hostname_tv, "field 'mHostname'", TextView.class);
    target.mModel = Utils.findRequiredViewAsType(source, R.id.model_tv, "field 'mModel'", TextView.class);
    target.mWifiDirectName = Utils.findRequiredViewAsType(source, R.id.wifi_direct_tv, "field 'mWifiDirectName'", TextView.class);
    View view;
    // This view is both a field and a click source, so it is fetched once with a message naming
    // both uses and then cast to ImageView. The uncast reference stays in view for the listener
    // below.
    target.mFavoritesButtonIv = Utils.castView(view = Utils.findRequiredView(source, R.id.favorites_button_image_view, "field 'mFavoritesButtonIv' and method 'toggleFavorites'"), R.id.favorites_button_image_view, "field 'mFavoritesButtonIv'", ImageView.class);
    favoritesButtonImageView = view;
    // Taps call toggleFavorites, which hands the callback the holder's mDevice as it stands at tap
    // time, together with this image.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleFavorites();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolderHorizPrinter target = this.target;
    // A second unbind throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCardView = null;
    target.mPrinterEntry = null;
    target.mPrinterLock = null;
    target.mPrinterIcon = null;
    target.mPrinterStatusIcon = null;
    target.mPrinterTitle = null;
    target.mPrinterIpaddr = null;
    target.mBleImage = null;
    target.mLocationLabel = null;
    target.mLocation = null;
    target.mHostname = null;
    target.mModel = null;
    target.mWifiDirectName = null;
    target.mFavoritesButtonIv = null;

    // Detached through the saved reference, since the holder's own field was nulled above.
    favoritesButtonImageView.setOnClickListener(null);
    favoritesButtonImageView = null;
  }
}
