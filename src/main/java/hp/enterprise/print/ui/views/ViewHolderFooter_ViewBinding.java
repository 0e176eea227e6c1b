/*
 * Fills the footer holder's layout field and routes taps on the footer text view to
 * performFooterAction; unbind undoes both. Only this class keeps the text view, since the holder
 * has no field for it.
 */
package hp.enterprise.print.ui.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hp.enterprise.print.R;

public class ViewHolderFooter_ViewBinding implements Unbinder {
  private ViewHolderFooter target;

  private View footerEntryView;

  @UiThread
  public ViewHolderFooter_ViewBinding(final ViewHolderFooter target, View source) {
    this.target = target;

    target.mFooterEntryLayout = Utils.findRequiredViewAsType(source, R.id.footer_entry_layout, "field 'mFooterEntryLayout'", LinearLayout.class);
    View view;
    footerEntryView = view = Utils.findRequiredView(source, R.id.footer_entry_tv, "method 'performFooterAction'");
    // Clicks go through a debouncing listener, so a burst of taps is not passed on as many
    // separate footer actions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.performFooterAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolderFooter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFooterEntryLayout = null;

    // Detaching the listener stops a later tap from calling into a holder that has been unbound.
    footerEntryView.setOnClickListener(null);
    footerEntryView = null;
  }
}
