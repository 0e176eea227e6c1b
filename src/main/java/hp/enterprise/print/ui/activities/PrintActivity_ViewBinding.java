/*
 * ButterKnife binding that finds PrintActivity's done button and print-sent image, stores the done
 * button on the activity, and wires clicks on both views to activity methods; unbind() may run
 * only once, and it releases the field and both listeners.
 */
package hp.enterprise.print.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hp.enterprise.print.R;

public class PrintActivity_ViewBinding implements Unbinder {
  private PrintActivity target;

  private View mDoneButton;

  private View mPrintSent;

  @UiThread
  public PrintActivity_ViewBinding(PrintActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrintActivity_ViewBinding(PrintActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.done_btn, "field 'mDoneButton' and method 'donePrinting'");
    target.mDoneButton = Utils.castView(view, R.id.done_btn, "field 'mDoneButton'", TextView.class);
    mDoneButton = view;
    // A debounced listener drops repeat taps that arrive before the previous click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.donePrinting();
      }
    });
    // The print-sent view gets no activity field; it is kept here only so that unbind can detach
    // its listener.
    view = Utils.findRequiredView(source, R.id.print_sent_iv, "method 'print'");
    mPrintSent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.print();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrintActivity target = this.target;
    // A second unbind throws instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDoneButton = null;

    mDoneButton.setOnClickListener(null);
    mDoneButton = null;
    mPrintSent.setOnClickListener(null);
    mPrintSent = null;
  }
}
