/*
 * Connects a SearchBarMin to its child views. The constructor finds the search view and popup
 * anchor by id and stores them in the target's fields, then routes debounced clicks on the back
 * button to onBackClick. unbind reverses this once: it clears the fields and the back button
 * listener so the view no longer points at the target.
 */
package hp.enterprise.print.ui.custom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hp.enterprise.print.R;

public class SearchBarMin_ViewBinding implements Unbinder {
  private SearchBarMin target;

  private View view2131689832;

  @UiThread
  public SearchBarMin_ViewBinding(SearchBarMin target) {
    // The target doubles as the root searched for the children, for when the target is itself the
    // view that contains them.
    this(target, target);
  }

  @UiThread
  public SearchBarMin_ViewBinding(final SearchBarMin target, View source) {
    this.target = target;

    View view;
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
    target.mAnchor = Utils.findRequiredViewAsType(source, R.id.popup_window_anchor, "field 'mAnchor'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onBackClick'");
    view2131689832 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchBarMin target = this.target;
    // target is cleared first, so a second unbind throws here instead of running the clean-up
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchView = null;
    target.mAnchor = null;

    view2131689832.setOnClickListener(null);
    view2131689832 = null;
  }
}
