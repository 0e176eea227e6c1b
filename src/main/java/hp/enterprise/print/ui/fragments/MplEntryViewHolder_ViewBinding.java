/*
 * Binds MplEntryViewHolder's fields to views found by id and casts them to the expected types,
 * reads two colours, and attaches click listeners that call the holder's update and remove
 * methods. It keeps references to both buttons so unbind can remove their listeners as well as
 * null the fields.
 */
package hp.enterprise.print.ui.fragments;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hp.enterprise.print.R;

public class MplEntryViewHolder_ViewBinding implements Unbinder {
  private MplEntryViewHolder target;

  private View updateButtonView;
  private View deleteButtonView;

  @UiThread
  public MplEntryViewHolder_ViewBinding(final MplEntryViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws with a message naming the field if the id is missing or the view
    // has a different type.
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.mpl_card_view, "field 'mCardView'", CardView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.mpl_name, "field 'mName'", TextView.class);
    target.mSource = Utils.findRequiredViewAsType(source, R.id.mpl_source, "field 'mSource'", TextView.class);
    target.mLocations = Utils.findRequiredViewAsType(source, R.id.mpl_locations, "field 'mLocations'", TextView.class);
    target.mNumPrinters = Utils.findRequiredViewAsType(source, R.id.num_printers, "field 'mNumPrinters'", TextView.class);
    View view;
    // update_btn is both a field and a click target, so it is found once, then cast for the field
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.update_btn, "field 'mUpdateButton' and method 'update'");
    target.mUpdateButton = Utils.castView(view, R.id.update_btn, "field 'mUpdateButton'", ImageView.class);
    updateButtonView = view;
    // A debouncing listener, so a quick double tap does not fire update twice at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.update();
      }
    });
    // delete_btn has no field, only a click handler, so it is looked up without a cast.
    view = Utils.findRequiredView(source, R.id.delete_btn, "method 'remove'");
    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.remove();
      }
    });

    Context context = source.getContext();
    // Colours are resolved from the inflating view's context.
    target.blue = ContextCompat.getColor(context, R.color.dark_blue_1_006fb6);
    target.dark = ContextCompat.getColor(context, R.color.db_dark_grey_5e646a);
  }

  @Override
  @CallSuper
  public void unbind() {
    MplEntryViewHolder target = this.target;
    // Unbinding twice throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCardView = null;
    target.mIcon = null;
    target.mName = null;
    target.mSource = null;
    target.mLocations = null;
    target.mNumPrinters = null;
    target.mUpdateButton = null;

    // Removing the listeners drops the buttons' references to the holder, and the saved button
    // references are then cleared as well.
    updateButtonView.setOnClickListener(null);
    updateButtonView = null;
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
  }
}
