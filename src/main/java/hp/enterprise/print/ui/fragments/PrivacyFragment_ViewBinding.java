/*
 * Connects PrivacyFragment's layout views and click handlers. The constructor looks up each
 * required id in the inflated view, stores it in the fragment field and attaches a
 * DebouncingOnClickListener that calls the matching fragment method. Both expanding_arrow_iv and
 * expanding_arrow_tv call expandingClick. Clickable views are also kept here so that unbind can
 * detach their listeners, clear the fragment's view fields and refuse a second call.
 */
package hp.enterprise.print.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hp.enterprise.print.R;

public class PrivacyFragment_ViewBinding implements Unbinder {
  private PrivacyFragment target;

  private View expandingArrowIvView;

  private View analyticsCheckboxView;

  private View doneBtnView;

  private View expandingArrowTvView;

  private View hpLinkView;

  @UiThread
  public PrivacyFragment_ViewBinding(final PrivacyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field in the message, when
    // the id is absent or the view has the wrong type.
    target.mVersionTv = Utils.findRequiredViewAsType(source, R.id.version_txt, "field 'mVersionTv'", TextView.class);
    target.mExpandingTv = Utils.findRequiredViewAsType(source, R.id.expanding_text, "field 'mExpandingTv'", TextView.class);
    // One lookup serves both the field and the click method, as the description string says.
    view = Utils.findRequiredView(source, R.id.expanding_arrow_iv, "field 'mExpandingArrowIv' and method 'expandingClick'");
    target.mExpandingArrowIv = Utils.castView(view, R.id.expanding_arrow_iv, "field 'mExpandingArrowIv'", ImageView.class);
    expandingArrowIvView = view;
    // The debouncing listener drops further clicks until the main thread next runs its queue, so a
    // rapid double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expandingClick();
      }
    });
    target.mDoNotShowAnalyticsLayout = Utils.findRequiredViewAsType(source, R.id.do_not_show_analytics_opt_in, "field 'mDoNotShowAnalyticsLayout'", LinearLayout.class);
    target.mShowAnalyticsLayout = Utils.findRequiredViewAsType(source, R.id.show_analytics_opt_in, "field 'mShowAnalyticsLayout'", LinearLayout.class);
    // Clicking the checkbox routes to the fragment's onClick, which may undo the toggle when a
    // managed value is set.
    view = Utils.findRequiredView(source, R.id.analytics_checkbox, "field 'mAnalyticsCheckbox' and method 'onClick'");
    target.mAnalyticsCheckbox = Utils.castView(view, R.id.analytics_checkbox, "field 'mAnalyticsCheckbox'", CheckBox.class);
    analyticsCheckboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.done_btn, "method 'doneClick'");
    doneBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doneClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.expanding_arrow_tv, "method 'expandingClick'");
    expandingArrowTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expandingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.hp_link, "method 'clickHpLink'");
    hpLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHpLink();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyFragment target = this.target;
    // Clearing target before anything else makes any later call throw instead of touching nulled
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVersionTv = null;
    target.mExpandingTv = null;
    target.mExpandingArrowIv = null;
    target.mDoNotShowAnalyticsLayout = null;
    target.mShowAnalyticsLayout = null;
    target.mAnalyticsCheckbox = null;

    // Detaching the listeners drops their references to the fragment held through target.
    expandingArrowIvView.setOnClickListener(null);
    expandingArrowIvView = null;
    analyticsCheckboxView.setOnClickListener(null);
    analyticsCheckboxView = null;
    doneBtnView.setOnClickListener(null);
    doneBtnView = null;
    expandingArrowTvView.setOnClickListener(null);
    expandingArrowTvView = null;
    hpLinkView.setOnClickListener(null);
    hpLinkView = null;
  }
}
