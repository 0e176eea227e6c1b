/*
 * Looks up the views of an MplImportBaseActivity's layout and assigns them to the activity's
 * fields. It also wires the import action button to the activity's actionClick method. The
 * constructor does all the binding in one pass, and unbind reverses it by nulling each field and
 * detaching the click listener. The binding keeps a reference to the activity until unbind, which
 * may be called only once. The button is stored separately so that its listener can be removed
 * later.
 */
package hp.enterprise.print.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hp.enterprise.print.R;

public class MplImportBaseActivity_ViewBinding implements Unbinder {
  private MplImportBaseActivity target;

  private View view2131689627;

  @UiThread
  public MplImportBaseActivity_ViewBinding(MplImportBaseActivity target) {
    // With no root given, views are searched from the window's decor view, so the activity's
    // content view must already be set or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MplImportBaseActivity_ViewBinding(final MplImportBaseActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source or the view is not of the
    // expected class; the quoted text names the field in that error message.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
    target.mMplProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_layout, "field 'mMplProgressBar'", RelativeLayout.class);
    target.mPrinterListIcon = Utils.findRequiredViewAsType(source, R.id.printer_list_icon, "field 'mPrinterListIcon'", ImageView.class);
    target.mPrinterListTitle = Utils.findRequiredViewAsType(source, R.id.printer_list_title, "field 'mPrinterListTitle'", TextView.class);
    target.mPrinterListErrorDesc = Utils.findRequiredViewAsType(source, R.id.printer_list_error_desc, "field 'mPrinterListErrorDesc'", TextView.class);
    target.mPrinterListErrorUrl = Utils.findRequiredViewAsType(source, R.id.printer_list_error_url, "field 'mPrinterListErrorUrl'", TextView.class);
    target.mMplImportInfoLayout = Utils.findRequiredViewAsType(source, R.id.mpl_import_info_sv, "field 'mMplImportInfoLayout'", ScrollView.class);
    target.mMplName = Utils.findRequiredViewAsType(source, R.id.mpl_name, "field 'mMplName'", TextView.class);
    target.mMplSource = Utils.findRequiredViewAsType(source, R.id.mpl_source, "field 'mMplSource'", TextView.class);
    target.mMplNumPrinters = Utils.findRequiredViewAsType(source, R.id.mpl_num_printers, "field 'mMplNumPrinters'", TextView.class);
    target.mMplGroups = Utils.findRequiredViewAsType(source, R.id.mpl_groups, "field 'mMplGroups'", TextView.class);
    // The button is fetched as a plain View so the same reference can be cast into the field,
    // given the click listener and kept for unbind.
    view = Utils.findRequiredView(source, R.id.mpl_import_action_button, "field 'mMplImportActionButton' and method 'actionClick'");
    target.mMplImportActionButton = Utils.castView(view, R.id.mpl_import_action_button, "field 'mMplImportActionButton'", TextView.class);
    view2131689627 = view;
    // A debouncing listener keeps rapid repeated taps from each calling actionClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionClick();
      }
    });
    target.mProgressText = Utils.findRequiredViewAsType(source, R.id.progress_text, "field 'mProgressText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MplImportBaseActivity target = this.target;
    // Clearing target before the fields makes a second unbind fail with IllegalStateException
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mMplProgressBar = null;
    target.mPrinterListIcon = null;
    target.mPrinterListTitle = null;
    target.mPrinterListErrorDesc = null;
    target.mPrinterListErrorUrl = null;
    target.mMplImportInfoLayout = null;
    target.mMplName = null;
    target.mMplSource = null;
    target.mMplNumPrinters = null;
    target.mMplGroups = null;
    target.mMplImportActionButton = null;
    target.mProgressText = null;

    // The anonymous listener captured the activity, so removing it from the button drops that last
    // reference held through the view.
    view2131689627.setOnClickListener(null);
    view2131689627 = null;
  }
}
