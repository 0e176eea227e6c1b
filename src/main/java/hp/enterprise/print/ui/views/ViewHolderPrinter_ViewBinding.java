/*
 * Binds thirteen view fields of a ViewHolderPrinter to children of a given source view, and later
 * releases them. The constructor looks each id up with Utils.findRequiredViewAsType, which fails
 * at once if a view is absent or has the wrong class, so every field is non-null once construction
 * succeeds. unbind clears the stored target and then nulls every field, so an instance is meant to
 * be constructed and then unbound exactly once.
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
import butterknife.internal.Utils;

public class ViewHolderPrinter_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the fields; null after unbind marks the binding as cleared.
   */
  private ViewHolderPrinter target;

  @UiThread
  public ViewHolderPrinter_ViewBinding(ViewHolderPrinter target, View source) {
    this.target = target;

    // The string argument names the field in the error raised when the id is missing or the view
    // has another class; it plays no part on success.
    target.mCardView = Utils.findRequiredViewAsType(source,
        hp.enterprise.print.R.id.discovery_card_view, "field 'mCardView'", CardView.class);
    target.mPrinterEntry = Utils.findRequiredViewAsType(source,
        hp.enterprise.print.R.id.printer_entry_background, "field 'mPrinterEntry'", RelativeLayout.class);
    target.mPrinterLock = Utils.findRequiredViewAsType(source,
        hp.enterprise.print.R.id.printer_lock_icon, "field 'mPrinterLock'", ImageView.class);
    target.mPrinterIcon = Utils.findRequiredViewAsType(source,
        hp.enterprise.print.R.id.printer_icon, "field 'mPrinterIcon'", ImageView.class);
    target.mPrinterStatusIcon = Utils.findRequiredViewAsType(source,
        hp.enterprise.print.R.id.printer_status_icon, "field 'mPrinterStatusIcon'", ImageView.class);
    target.mPrinterTitle = Utils.findRequiredViewAsType(source,
        hp.enterprise.print.R.id.printer_title, "field 'mPrinterTitle'", TextView.class);
    target.mPrinterIpaddr = Utils.findRequiredViewAsType(source,
        hp.enterprise.print.R.id.printer_ip, "field 'mPrinterIpaddr'", TextView.class);
    target.mBleImage = Utils.findRequiredViewAsType(source,
        hp.enterprise.print.R.id.btle_icon, "field 'mBleImage'", ImageView.class);
    target.mLocation = Utils.findRequiredViewAsType(source,
        hp.enterprise.print.R.id.printer_location, "field 'mLocation'", TextView.class);
    target.mHostname = Utils.findRequiredViewAsType(source, hp.enterprise.print.R.id.hostname_tv, "field 'mHostname'", TextView.class);
    target.mModel = Utils.findRequiredViewAsType(source, hp.enterprise.print.R.id.model_tv, "field 'mModel'", TextView.class);
    target.mWifiDirectName = Utils.findRequiredViewAsType(source, hp.enterprise.print.R.id.wifi_direct_tv, "field 'mWifiDirectName'", TextView.class);
    target.mFavoritesButtonIv = Utils.findRequiredViewAsType(source, hp.enterprise.print.R.id.favorites_button_image_view, "field 'mFavoritesButtonIv'", ImageView.class);
  }

  /**
   * Must run on a bound instance: a second call finds target null and throws IllegalStateException
   * instead of touching the fields again.
   */
  @CallSuper
  @Override
  public void unbind() {
    ViewHolderPrinter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference here is what makes any later call hit the exception above.
    this.target = null;

    // Nulling each field drops the holder's references to its views, so they are no longer
    // reachable through it.
    target.mCardView = null;
    target.mPrinterEntry = null;
    target.mPrinterLock = null;
    target.mPrinterIcon = null;
    target.mPrinterStatusIcon = null;
    target.mPrinterTitle = null;
    target.mPrinterIpaddr = null;
    target.mBleImage = null;
    target.mLocation = null;
    target.mHostname = null;
    target.mModel = null;
    target.mWifiDirectName = null;
    target.mFavoritesButtonIv = null;
  }
}
