/*
 * Binds a TabSearch's minimal search bar and second swipe-refresh container from the source view
 * and routes clicks on the troubleshoot button to onTrouble. The constructor calls super first so
 * the TabBase bindings are in place before these. unbind clears these fields and the click
 * listener, then hands off to the base unbind.
 */
package hp.enterprise.print.ui.views;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hp.enterprise.print.R;
import hp.enterprise.print.ui.custom.SearchBarMin;

public class TabSearch_ViewBinding extends TabBase_ViewBinding {
  private TabSearch target;

  private View view2131689903;

  @UiThread
  public TabSearch_ViewBinding(final TabSearch target, View source) {
    super(target, source);

    this.target = target;

    target.mSearchBarMin = Utils.findRequiredViewAsType(source, R.id.search_bar_minimal, "field 'mSearchBarMin'", SearchBarMin.class);
    target.mSwipeRefreshLayout2 = Utils.findRequiredViewAsType(source, R.id.swipeContainer2, "field 'mSwipeRefreshLayout2'", SwipeRefreshLayout.class);
    // Required lookup: binding fails at construction if the layout has no troubleshoot_btn, rather
    // than leaving a null view to crash later.
    View view = Utils.findRequiredView(source, R.id.troubleshoot_btn, "method 'onTrouble'");
    view2131689903 = view;
    // The debouncing listener ignores extra clicks until the earlier one has been handled, so
    // rapid taps do not stack up onTrouble calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTrouble();
      }
    });
  }

  @Override
  public void unbind() {
    TabSearch target = this.target;
    // A binding can be unbound only once; a second call throws here before anything is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchBarMin = null;
    target.mSwipeRefreshLayout2 = null;

    // Removing the listener drops the anonymous class's reference to target, so the button no
    // longer holds the tab alive.
    view2131689903.setOnClickListener(null);
    view2131689903 = null;

    super.unbind();
  }
}
