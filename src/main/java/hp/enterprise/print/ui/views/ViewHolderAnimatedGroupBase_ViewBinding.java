/*
 * Looks up the five views used by the group holder's arrows, name, icon and click handling, and
 * stores them in the holder's fields. unbind clears those fields again. The holder's constructor
 * subscribes to clicks on mPrinterGroupLayout right after binding, so that lookup must succeed
 * first. Subclass bindings call this constructor before their own lookups, and clear their own
 * fields before calling this unbind.
 */
package hp.enterprise.print.ui.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hp.enterprise.print.R;

public class ViewHolderAnimatedGroupBase_ViewBinding implements Unbinder {
  private ViewHolderAnimatedGroupBase target;

  @UiThread
  public ViewHolderAnimatedGroupBase_ViewBinding(ViewHolderAnimatedGroupBase target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has another type, and the quoted field
    // name appears in that error.
    target.mPrinterGroupLayout = Utils.findRequiredViewAsType(source, R.id.list_item_printer_group, "field 'mPrinterGroupLayout'", RelativeLayout.class);
    target.mArrowDown = Utils.findRequiredViewAsType(source, R.id.printer_group_expanding_arrow_down, "field 'mArrowDown'", ImageView.class);
    target.mArrowUp = Utils.findRequiredViewAsType(source, R.id.printer_group_expanding_arrow_up, "field 'mArrowUp'", ImageView.class);
    target.mGroupItem = Utils.findRequiredViewAsType(source, R.id.list_item_group_name, "field 'mGroupItem'", TextView.class);
    target.mGroupIcon = Utils.findRequiredViewAsType(source, R.id.list_item_group_icon, "field 'mGroupIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolderAnimatedGroupBase target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrinterGroupLayout = null;
    target.mArrowDown = null;
    target.mArrowUp = null;
    target.mGroupItem = null;
    target.mGroupIcon = null;
  }
}
