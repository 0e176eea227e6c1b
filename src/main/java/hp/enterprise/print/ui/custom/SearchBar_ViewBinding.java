/*
 * Binds a SearchBar to its layout. The constructor finds the text view, search view, popup anchor
 * and QR-scan image by id and stores them in the target's fields, then attaches debounced click
 * listeners that call onQrButton and onSpinnerClick. view2131689710 and view2131689877 keep the
 * two clickable views so unbind can detach their listeners after clearing the target's fields.
 * unbind may run only once.
 */
package hp.enterprise.print.ui.custom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hp.enterprise.print.R;

public class SearchBar_ViewBinding implements Unbinder {
  private SearchBar target;

  private View view2131689710;

  private View view2131689877;

  @UiThread
  public SearchBar_ViewBinding(SearchBar target) {
    this(target, target);
  }

  @UiThread
  public SearchBar_ViewBinding(final SearchBar target, View source) {
    this.target = target;

    View view;
    target.mText = Utils.findRequiredViewAsType(source, R.id.printer_tv, "field 'mText'", TextView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
    target.mAnchor = Utils.findRequiredViewAsType(source, R.id.popup_window_anchor, "field 'mAnchor'", RelativeLayout.class);
    // One lookup serves both the field and the click handler: the plain View takes the listener,
    // and castView checks that it is an ImageView before the field is set.
    view = Utils.findRequiredView(source, R.id.scan_qr_button, "field 'mScanQr' and method 'onQrButton'");
    target.mScanQr = Utils.castView(view, R.id.scan_qr_button, "field 'mScanQr'", ImageView.class);
    view2131689710 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQrButton();
      }
    });
    // The spinner icon is bound only for its click, so no target field holds it and unbind just
    // removes its listener.
    view = Utils.findRequiredView(source, R.id.spinner_iv, "method 'onSpinnerClick'");
    view2131689877 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSpinnerClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchBar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;
    target.mSearchView = null;
    target.mAnchor = null;
    target.mScanQr = null;

    view2131689710.setOnClickListener(null);
    view2131689710 = null;
    view2131689877.setOnClickListener(null);
    view2131689877 = null;
  }
}
