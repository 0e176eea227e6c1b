/*
 * Binds the printer group holder's nested list and a second reference to the group row on top of
 * the base group binding. The nested list must be found here, because setValues sets its manager,
 * adapter and scroll listener on every bind.
 */
package hp.enterprise.print.ui.views;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import hp.enterprise.print.R;

public class ViewHolderPrinterGroup_ViewBinding extends ViewHolderAnimatedGroupBase_ViewBinding {
  private ViewHolderPrinterGroup target;

  @UiThread
  public ViewHolderPrinterGroup_ViewBinding(ViewHolderPrinterGroup target, View source) {
    super(target, source);

    this.target = target;

    // Same id as the inherited mPrinterGroupLayout, so both fields point to one layout.
    target.printerGroupLayout = Utils.findRequiredViewAsType(source, R.id.list_item_printer_group, "field 'printerGroupLayout'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.group_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ViewHolderPrinterGroup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.printerGroupLayout = null;
    target.mRecyclerView = null;

    // Called after this class's fields are cleared. The base class keeps its own target, so its
    // guard passes and the inherited fields are cleared too.
    super.unbind();
  }
}
