/*
 * Binds four TabBase view fields to child views looked up by id in a source view, and clears those
 * fields on unbind. The constructor runs on the UI thread, after the layout that holds these ids
 * has been inflated.
 */
package hp.enterprise.print.ui.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hp.enterprise.print.R;

public class TabBase_ViewBinding implements Unbinder {
  private TabBase target;

  @UiThread
  public TabBase_ViewBinding(TabBase target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has the wrong type; the quoted field name
    // goes into that error message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.itab_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmpty = Utils.findRequiredView(source, R.id.empty, "field 'mEmpty'");
    target.mPrinterIcon = Utils.findRequiredViewAsType(source, R.id.printer_icon, "field 'mPrinterIcon'", ImageView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabBase target = this.target;
    // The first unbind sets target to null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmpty = null;
    target.mPrinterIcon = null;
    target.mEmptyLayout = null;
  }
}
