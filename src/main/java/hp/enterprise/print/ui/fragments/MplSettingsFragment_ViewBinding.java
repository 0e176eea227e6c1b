/*
 * ButterKnife binding for MplSettingsFragment. The constructor looks up the RecyclerView, the
 * empty ScrollView and the header, and stores them in the fragment's fields. It attaches click
 * listeners to the two scan buttons, and both call scan. unbind undoes all of this once and drops
 * the fragment reference.
 */
package hp.enterprise.print.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hp.enterprise.print.R;

public class MplSettingsFragment_ViewBinding implements Unbinder {
  private MplSettingsFragment target;

  private View scanQrButtonView;

  private View scanQrButtonEmptyView;

  @UiThread
  public MplSettingsFragment_ViewBinding(final MplSettingsFragment target, View source) {
    this.target = target;

    // The view must exist with the given id and type, or an exception naming the field in quotes
    // is thrown.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mpl_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmpty'", ScrollView.class);
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.scan_qr_button, "method 'scan'");
    scanQrButtonView = view;
    // The debouncing listener drops a repeat click that comes right after the first one, so a
    // double tap does not start MplQrCodeActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scan(
        );
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_qr_button_empty, "method 'scan'");
    scanQrButtonEmptyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scan(
        );
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MplSettingsFragment target = this.target;
    // A second unbind throws an exception. The fragment nulls its Unbinder after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmpty = null;
    target.mHeader = null;

    // Removing the listeners releases their hold on the fragment through the final target they
    // capture.
    scanQrButtonView.setOnClickListener(null);
    scanQrButtonView = null;
    scanQrButtonEmptyView.setOnClickListener(null);
    scanQrButtonEmptyView = null;
  }
}
