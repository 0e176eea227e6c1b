/*
 * Wires a ViewDiscovery instance to its inflated layout using ButterKnife. The constructor looks
 * up each required child of source and stores it in the target's fields, then attaches click
 * listeners or text watchers that forward to the target's handler methods. The views that carry
 * listeners are also kept in this object's own fields, so unbind can detach exactly those
 * listeners later. unbind clears the target's fields and hands over to the parent binding, and it
 * can succeed only once per binding.
 */
package hp.enterprise.print.ui.views;

import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hp.enterprise.print.R;
import hp.enterprise.print.ui.custom.NoSwipeViewPager;

public class ViewDiscovery_ViewBinding extends ViewAbstractBus_ViewBinding {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private ViewDiscovery target;

  private View authDialogView;

  /**
   * Kept so unbind can remove this same watcher instance, since removeTextChangedListener matches
   * by reference.
   */
  private TextWatcher usernameTextWatcher;
  private View usernameView;

  private TextWatcher passwordTextWatcher;
  private View passwordView;

  private View okButtonView;

  private View cancelButtonView;

  private View dialogCenterView;

  @UiThread
  public ViewDiscovery_ViewBinding(final ViewDiscovery target, View source) {
    // Lets the parent binding handle its share of target before this class binds its own views.
    super(target, source);

    this.target = target;

    View view;
    // Each findRequired call throws an exception naming the quoted field or method when the id is
    // absent from source. castView throws when the view has another type, so a layout mismatch
    // shows up at bind time rather than as a later null.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", NoSwipeViewPager.class);
    view = Utils.findRequiredView(source, R.id.auth_dialog, "field 'mAuthDialog' and method 'dialogClick'");
    target.mAuthDialog = Utils.castView(view, R.id.auth_dialog, "field 'mAuthDialog'", RelativeLayout.class);
    authDialogView = view;
    // The debouncing listener drops clicks that arrive before the previous one has been handled on
    // the main thread, so a quick double tap reaches dialogClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dialogClick();
      }
    });
    target.mIppsWarning = Utils.findRequiredViewAsType(source, R.id.ipps_warning, "field 'mIppsWarning'", TextView.class);
    target.mCredentials = Utils.findRequiredViewAsType(source, R.id.credentials, "field 'mCredentials'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.auth_username_et, "field 'mUsername' and method 'usernameChanged'");
    target.mUsername = Utils.castView(view, R.id.auth_username_et, "field 'mUsername'", EditText.class);
    usernameView = view;
    // Only onTextChanged is forwarded, passing the whole current text. The start, before and count
    // arguments are dropped, and the other two callbacks do nothing.
    usernameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.usernameChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(usernameTextWatcher);
    view = Utils.findRequiredView(source, R.id.auth_password_et, "field 'mPassword' and method 'passwordChanged'");
    target.mPassword = Utils.castView(view, R.id.auth_password_et, "field 'mPassword'", EditText.class);
    passwordView = view;
    passwordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.passwordChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(passwordTextWatcher);
    view = Utils.findRequiredView(source, R.id.auth_ok_button, "field 'mOkButton' and method 'ok'");
    target.mOkButton = Utils.castView(view, R.id.auth_ok_button, "field 'mOkButton'", TextView.class);
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ok();
      }
    });
    target.mInvalidPrompt = Utils.findRequiredViewAsType(source, R.id.invalid_tv, "field 'mInvalidPrompt'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    // The cancel button and the dialog centre are bound for their click handlers only, so the
    // target gets no field for them.
    view = Utils.findRequiredView(source, R.id.auth_cancel_btn, "method 'cancel'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.auth_dialog_center, "method 'dialogCenterClick'");
    dialogCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dialogCenterClick();
      }
    });
  }

  @Override
  public void unbind() {
    ViewDiscovery target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the target's references to the views, so the detached layout is
    // not kept reachable through the target.
    target.mViewPager = null;
    target.mAuthDialog = null;
    target.mIppsWarning = null;
    target.mCredentials = null;
    target.mProgressBar = null;
    target.mUsername = null;
    target.mPassword = null;
    target.mOkButton = null;
    target.mInvalidPrompt = null;
    target.mScrollView = null;

    // Listeners are detached through the stored views, not the target's fields. The target's
    // fields are already null, and two of the clicked views never had a target field.
    authDialogView.setOnClickListener(null);
    authDialogView = null;
    ((TextView) usernameView).removeTextChangedListener(usernameTextWatcher);
    usernameTextWatcher = null;
    usernameView = null;
    ((TextView) passwordView).removeTextChangedListener(passwordTextWatcher);
    passwordTextWatcher = null;
    passwordView = null;
    okButtonView.setOnClickListener(null);
    okButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    dialogCenterView.setOnClickListener(null);
    dialogCenterView = null;

    super.unbind();
  }
}
