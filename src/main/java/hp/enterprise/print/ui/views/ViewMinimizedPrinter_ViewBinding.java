/*
 * Binds four bubble ImageViews of ViewMinimizedPrinter on top of what ViewAbstractBus_ViewBinding
 * binds. The superclass constructor runs first; unbind clears this class's fields and then
 * delegates, so a second unbind throws here before reaching the base class.
 */
package hp.enterprise.print.ui.views;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

public class ViewMinimizedPrinter_ViewBinding extends ViewAbstractBus_ViewBinding {
  private ViewMinimizedPrinter target;

  @UiThread
  public ViewMinimizedPrinter_ViewBinding(ViewMinimizedPrinter target, View source) {
    super(target, source);

    this.target = target;

    // Each id must exist in the source view as an ImageView, otherwise construction fails.
    target.mPrinterLock = Utils.findRequiredViewAsType(source,
        hp.enterprise.print.R.id.printer_lock_icon, "field 'mPrinterLock'", ImageView.class);
    target.mPrinterSearch = Utils.findRequiredViewAsType(source,
        hp.enterprise.print.R.id.printer_search_icon, "field 'mPrinterSearch'", ImageView.class);
    target.mIcon = Utils.findRequiredViewAsType(source,
        hp.enterprise.print.R.id.printer_icon, "field 'mIcon'", ImageView.class);
    target.mStatusIcon = Utils.findRequiredViewAsType(source,
        hp.enterprise.print.R.id.printer_status_icon, "field 'mStatusIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    ViewMinimizedPrinter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrinterLock = null;
    target.mPrinterSearch = null;
    target.mIcon = null;
    target.mStatusIcon = null;

    // Called last, so the base class releases its own fields only after these are cleared.
    super.unbind();
  }
}
