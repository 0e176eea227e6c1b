/*
 * Wires a ServerInfoFragment to its inflated layout. The constructor looks up each required view
 * by id, stores it in the fragment's fields and attaches debounced click listeners that call
 * onVerify and done. unbind later clears those fields and listeners, and may run only once per
 * binding.
 */
package hp.enterprise.print.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hp.enterprise.print.R;
import hp.enterprise.print.ui.custom.CheckboxEditText;
import hp.enterprise.print.ui.custom.CheckboxTextView;

public class ServerInfoFragment_ViewBinding implements Unbinder {
  private ServerInfoFragment target;

  /**
   * Keeps the verify button so unbind can remove its listener.
   */
  private View view2131689788;

  private View view2131689603;

  @UiThread
  public ServerInfoFragment_ViewBinding(final ServerInfoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the description string only feeds
    // that error message. verify_btn is both the mVerify field and the onVerify click target, so
    // it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.verify_btn, "field 'mVerify' and method 'onVerify'");
    target.mVerify = Utils.castView(view, R.id.verify_btn, "field 'mVerify'", TextView.class);
    view2131689788 = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap does not call
    // onVerify twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onVerify();
      }
    });
    target.mDnsServerEt1 = Utils.findRequiredViewAsType(source, R.id.dns_server_et1, "field 'mDnsServerEt1'", CheckboxEditText.class);
    target.mDnsServerEt2 = Utils.findRequiredViewAsType(source, R.id.dns_server_et2, "field 'mDnsServerEt2'", CheckboxEditText.class);
    target.mSystemDnsServerTV = Utils.findRequiredViewAsType(source, R.id.system_dns_server_tv, "field 'mSystemDnsServerTV'", CheckboxTextView.class);
    target.mSearchDomainEt1 = Utils.findRequiredViewAsType(source, R.id.search_domain_et1, "field 'mSearchDomainEt1'", CheckboxEditText.class);
    target.mSearchDomainEt2 = Utils.findRequiredViewAsType(source, R.id.search_domain_et2, "field 'mSearchDomainEt2'", CheckboxEditText.class);
    target.mSystemSearchDomainTv = Utils.findRequiredViewAsType(source, R.id.system_search_domain_tv, "field 'mSystemSearchDomainTv'", CheckboxTextView.class);
    target.mCoordinator = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'mCoordinator'", CoordinatorLayout.class);
    // done_btn is bound only for its click; no fragment field keeps it, only view2131689603 for
    // unbind.
    view = Utils.findRequiredView(source, R.id.done_btn, "method 'done'");
    view2131689603 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.done();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ServerInfoFragment target = this.target;
    // Clearing target before anything else makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields stops the fragment from holding views of a layout that has been
    // destroyed.
    target.mVerify = null;
    target.mDnsServerEt1 = null;
    target.mDnsServerEt2 = null;
    target.mSystemDnsServerTV = null;
    target.mSearchDomainEt1 = null;
    target.mSearchDomainEt2 = null;
    target.mSystemSearchDomainTv = null;
    target.mCoordinator = null;

    // The listeners capture target, so removing them drops the views' path back to the fragment.
    view2131689788.setOnClickListener(null);
    view2131689788 = null;
    view2131689603.setOnClickListener(null);
    view2131689603 = null;
  }
}
