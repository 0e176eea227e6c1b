/*
 * Binds a TroubleFragment to its inflated view. The constructor looks up one text view and three
 * clickable views inside the source view with required lookups. It stores the text view on the
 * fragment and routes each click to a fragment method through a debouncing listener. The clickable
 * views are kept in fields so that unbind can detach their listeners later. unbind must follow the
 * constructor exactly once; a second call throws.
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

public class TroubleFragment_ViewBinding implements Unbinder {
  private TroubleFragment target;

  /**
   * Kept only so unbind can clear this view's click listener; the same holds for the two view
   * fields below.
   */
  private View view2131689603;

  private View view2131689802;

  private View view2131689806;

  @UiThread
  public TroubleFragment_ViewBinding(final TroubleFragment target, View source) {
    this.target = target;

    View view;
    target.mNetworkTv = Utils.findRequiredViewAsType(source, R.id.network_connect_tv, "field 'mNetworkTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wifi_settings_tv, "method 'onWifi'");
    view2131689802 = view;
    // Butter Knife's debouncing listener drops a click that arrives while another bound click is
    // still being handled, so quick repeated taps reach the fragment only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWifi();
      }
    });
    view = Utils.findRequiredView(source, R.id.configure_tv, "method 'onConfigure'");
    view2131689806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfigure();
      }
    });
    view = Utils.findRequiredView(source, R.id.done_btn, "method 'done'");
    view2131689603 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.done();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TroubleFragment target = this.target;
    // A null target means unbind already ran, and by then the view fields have been nulled, so
    // this check fails before they could be dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so that any later call is stopped by the check above.
    this.target = null;

    target.mNetworkTv = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // anonymous listeners that capture the fragment.
    view2131689802.setOnClickListener(null);
    view2131689802 = null;
    view2131689806.setOnClickListener(null);
    view2131689806 = null;
    view2131689603.setOnClickListener(null);
    view2131689603 = null;
  }
}
