/*
 * Connects a ViewEula to its inflated layout with ButterKnife. It binds the two step layouts, the
 * consent checkbox and the next button to the target's fields. Clicks on five views go to onClick,
 * acceptBtn, learnMore, eula and privacyStatement through debouncing listeners. Each clicked view
 * is also held in one of this class's numbered fields so unbind can clear its listener; unbind
 * succeeds once and then hands over to the parent binding.
 */
package hp.enterprise.print.ui.views;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hp.enterprise.print.R;

public class ViewEula_ViewBinding extends ViewAbstractBus_ViewBinding {
  private ViewEula target;

  /**
   * Holds the checkbox bound at construction. Each of these five fields keeps one clicked view
   * until unbind detaches its listener.
   */
  private View view2131689760;

  private View view2131689792;

  private View view2131689791;

  private View view2131689789;

  private View view2131689790;

  @UiThread
  public ViewEula_ViewBinding(final ViewEula target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mAnalytics = Utils.findRequiredViewAsType(source, R.id.analytics_layout, "field 'mAnalytics'", LinearLayout.class);
    target.mEula = Utils.findRequiredViewAsType(source, R.id.eula_layout, "field 'mEula'", LinearLayout.class);
    // CheckBox toggles itself before this listener runs, so onClick sees the new checked state.
    view = Utils.findRequiredView(source, R.id.analytics_checkbox, "field 'mEulaCheckbox' and method 'onClick'");
    target.mEulaCheckbox = Utils.castView(view, R.id.analytics_checkbox, "field 'mEulaCheckbox'", CheckBox.class);
    view2131689760 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.eula_next_button, "field 'mNextTv' and method 'acceptBtn'");
    target.mNextTv = Utils.castView(view, R.id.eula_next_button, "field 'mNextTv'", TextView.class);
    view2131689792 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.acceptBtn();
      }
    });
    // The three link views are bound for clicks only and get no field on the target.
    view = Utils.findRequiredView(source, R.id.eula_learn_more_textview, "method 'learnMore'");
    view2131689791 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.learnMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.eula_link_tv, "method 'eula'");
    view2131689789 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.eula();
      }
    });
    view = Utils.findRequiredView(source, R.id.eula_privacy_link_textview, "method 'privacyStatement'");
    view2131689790 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.privacyStatement();
      }
    });
  }

  @Override
  public void unbind() {
    ViewEula target = this.target;
    // A second call throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAnalytics = null;
    target.mEula = null;
    target.mEulaCheckbox = null;
    target.mNextTv = null;

    // Listeners are removed through the stored views because the target's fields were just
    // cleared, and the link views never had one.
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

    super.unbind();
  }
}
