/*
 * Binds a TermsFragment to its layout. The constructor finds the checkbox and four clickable views
 * by id, keeps the checkbox in mAnalyticsCheckbox and routes each view's click to a fragment
 * method through a debounced listener. unbind clears the checkbox field, detaches all five
 * listeners and may run only once.
 */
package hp.enterprise.print.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hp.enterprise.print.R;

public class TermsFragment_ViewBinding implements Unbinder {
  private TermsFragment target;

  /**
   * There is one field per clicked view so that unbind can remove each listener.
   */
  private View view2131689760;

  private View view2131689792;

  private View view2131689791;

  private View view2131689789;

  private View view2131689790;

  @UiThread
  public TermsFragment_ViewBinding(final TermsFragment target, View source) {
    this.target = target;

    View view;
    // The checkbox is both a bound field and the onClick target, so one lookup serves both;
    // findRequiredView throws if the id is missing.
    view = Utils.findRequiredView(source, R.id.analytics_checkbox, "field 'mAnalyticsCheckbox' and method 'onClick'");
    target.mAnalyticsCheckbox = Utils.castView(view, R.id.analytics_checkbox, "field 'mAnalyticsCheckbox'", CheckBox.class);
    view2131689760 = view;
    // A CheckBox toggles itself before its click listener runs, which is why TermsFragment.onClick
    // sees the new state and can revert it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
    // The remaining four views have no field; they are found only to attach their listeners.
    view = Utils.findRequiredView(source, R.id.eula_next_button, "method 'acceptBtn'");
    view2131689792 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.acceptBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.eula_learn_more_textview, "method 'learnMore'");
    view2131689791 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.learnMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.eula_link_tv, "method 'eula'");
    view2131689789 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.eula();
      }
    });
    view = Utils.findRequiredView(source, R.id.eula_privacy_link_textview, "method 'privacyStatement'");
    view2131689790 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.privacyStatement();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TermsFragment target = this.target;
    // Clearing target before anything else makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAnalyticsCheckbox = null;

    // Removing each listener drops that view's reference to the fragment it captured.
    view2131689760.setOnClickListener(null);
    view2131689760 = null;
    view2131689792.setOnClickListener(null);
    view2131689792 = null;
    view2131689791.setOnClickListener(null);
    view2131689791 = null;
    view2131689789.setOnClickListener(null);
    view2131689789 = null;
    view2131689790.setOnClickListener(null);
    view2131689790 = null;
  }
}
