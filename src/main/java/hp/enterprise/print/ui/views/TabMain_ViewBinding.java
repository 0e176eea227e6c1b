/*
 * Connects a TabMain to its inflated layout. The constructor looks up each required view in the
 * source view by resource id and stores it in the matching field of the target. It also attaches
 * debounced click listeners that call the target's handlers for the back, search, scan, settings,
 * troubleshoot, Bluetooth enable and Bluetooth "not now" buttons. Every view that gets a listener
 * is also kept in a field here so that unbind can detach it later. unbind is a one-shot teardown
 * that clears the target's view fields and those listeners.
 */
package hp.enterprise.print.ui.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hp.enterprise.print.R;

public class TabMain_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private TabMain target;

  /**
   * The seven view fields exist only so unbind can reach the clickable views again and remove
   * their listeners.
   */
  private View view2131689644;

  private View view2131689832;

  private View view2131689587;

  private View view2131689830;

  private View view2131689831;

  private View view2131689903;

  private View view2131689645;

  /**
   * Must run on the UI thread. Each findRequired call throws if the id is missing from source or
   * the view has the wrong type, and its message names the field or method from the description
   * string. A layout that lacks any of these ids therefore fails here rather than at first use.
   */
  @UiThread
  public TabMain_ViewBinding(final TabMain target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.itab_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmpty = Utils.findRequiredView(source, R.id.empty, "field 'mEmpty'");
    target.mPrinterIcon = Utils.findRequiredViewAsType(source, R.id.printer_icon, "field 'mPrinterIcon'", ImageView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mSwipeRefreshLayout2 = Utils.findRequiredViewAsType(source, R.id.swipeContainer2, "field 'mSwipeRefreshLayout2'", SwipeRefreshLayout.class);
    target.mBleMessagesLayout = Utils.findRequiredViewAsType(source, R.id.bluetooth_messages_layout, "field 'mBleMessagesLayout'", RelativeLayout.class);
    // The "not now" view is both a field and a click target, so it is looked up once and then
    // cast, instead of going through findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.bluetooth_not_now, "field 'mBleNotNow' and method 'onBleNotNow'");
    target.mBleNotNow = Utils.castView(view, R.id.bluetooth_not_now, "field 'mBleNotNow'", TextView.class);
    view2131689644 = view;
    // The debouncing listener ignores a click that arrives before it has re-enabled itself by
    // posting to the view's message queue, so a quick double tap calls onBleNotNow only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBleNotNow();
      }
    });
    target.mBleMessagingErrorText = Utils.findRequiredViewAsType(source, R.id.ble_messaging_error_text, "field 'mBleMessagingErrorText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onBack'");
    view2131689832 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_button, "method 'onSearch'");
    view2131689587 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_button, "method 'onQRScan'");
    view2131689830 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQRScan();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_button, "method 'onSettings'");
    view2131689831 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.troubleshoot_btn, "method 'onTrouble'");
    view2131689903 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTrouble();
      }
    });
    view = Utils.findRequiredView(source, R.id.bluetooth_messages_button_enable, "method 'onBleMessagingEnable'");
    view2131689645 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBleMessagingEnable();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TabMain target = this.target;
    // Bindings are single-use: after the first unbind the target reference is gone, and a second
    // call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmpty = null;
    target.mPrinterIcon = null;
    target.mEmptyLayout = null;
    target.mSwipeRefreshLayout = null;
    target.mSwipeRefreshLayout2 = null;
    target.mBleMessagesLayout = null;
    target.mBleNotNow = null;
    target.mBleMessagingErrorText = null;

    // Removing each listener drops the anonymous listener objects that capture the final target,
    // so the views no longer keep the TabMain reachable.
    view2131689644.setOnClickListener(null);
    view2131689644 = null;
    view2131689832.setOnClickListener(null);
    view2131689832 = null;
    view2131689587.setOnClickListener(null);
    view2131689587 = null;
    view2131689830.setOnClickListener(null);
    view2131689830 = null;
    view2131689831.setOnClickListener(null);
    view2131689831 = null;
    view2131689903.setOnClickListener(null);
    view2131689903 = null;
    view2131689645.setOnClickListener(null);
    view2131689645 = null;
  }
}
