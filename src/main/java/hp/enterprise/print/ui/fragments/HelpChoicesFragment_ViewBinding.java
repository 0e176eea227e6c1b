/*
 * Connects five views of the HelpChoicesFragment layout to onHowToPrint, onTroubleshoot, onMore,
 * onEula and printTestPage through ButterKnife debouncing click listeners. No fragment fields are
 * set; the views are held here only so unbind can remove their listeners, and unbind works once
 * per binding.
 */
package hp.enterprise.print.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hp.enterprise.print.R;

public class HelpChoicesFragment_ViewBinding implements Unbinder {
  private HelpChoicesFragment target;

  private View view2131689728;

  private View view2131689729;

  private View view2131689730;

  private View view2131689727;

  private View view2131689731;

  @UiThread
  public HelpChoicesFragment_ViewBinding(final HelpChoicesFragment target, View source) {
    this.target = target;

    View view;
    // A missing id throws, possibly after earlier views have already received listeners.
    view = Utils.findRequiredView(source, R.id.how_to_print_tv, "method 'onHowToPrint'");
    view2131689728 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHowToPrint();
      }
    });
    view = Utils.findRequiredView(source, R.id.troubleshoot_tv, "method 'onTroubleshoot'");
    view2131689729 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTroubleshoot();
      }
    });
    // The about_tv view calls onMore, not a method named after the view.
    view = Utils.findRequiredView(source, R.id.about_tv, "method 'onMore'");
    view2131689730 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.eula_tv, "method 'onEula'");
    view2131689727 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEula();
      }
    });
    view = Utils.findRequiredView(source, R.id.test_page_tv, "method 'printTestPage'");
    view2131689731 = view;
    // A rapid double tap reaches printTestPage once, because the debouncing listener ignores
    // clicks until it is re-enabled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.printTestPage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind throw instead of touching view fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131689728.setOnClickListener(null);
    view2131689728 = null;
    view2131689729.setOnClickListener(null);
    view2131689729 = null;
    view2131689730.setOnClickListener(null);
    view2131689730 = null;
    view2131689727.setOnClickListener(null);
    view2131689727 = null;
    view2131689731.setOnClickListener(null);
    view2131689731 = null;
  }
}
