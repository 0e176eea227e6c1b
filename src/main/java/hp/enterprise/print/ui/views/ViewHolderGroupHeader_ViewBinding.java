/*
 * Adds the header's own field on top of the base group binding. It uses the same layout id, so
 * mPrinterGroupView and the inherited mPrinterGroupLayout refer to one view.
 */
package hp.enterprise.print.ui.views;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import hp.enterprise.print.R;

public class ViewHolderGroupHeader_ViewBinding extends ViewHolderAnimatedGroupBase_ViewBinding {
  private ViewHolderGroupHeader target;

  @UiThread
  public ViewHolderGroupHeader_ViewBinding(ViewHolderGroupHeader target, View source) {
    super(target, source);

    this.target = target;

    target.mPrinterGroupView = Utils.findRequiredViewAsType(source, R.id.list_item_printer_group, "field 'mPrinterGroupView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ViewHolderGroupHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The subclass field is cleared first, then super.unbind clears the five inherited fields.
    target.mPrinterGroupView = null;

    super.unbind();
  }
}
