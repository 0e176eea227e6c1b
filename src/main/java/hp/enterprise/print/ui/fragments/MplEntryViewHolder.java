/*
 * Holds the views of one MPL card and the Mpl shown in it. The adapter sets mMpl in
 * onBindViewHolder, and the update and delete buttons pass that Mpl to the listener given at
 * construction. Before the first bind mMpl is still null.
 */
package hp.enterprise.print.ui.fragments;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import hp.enterprise.print.R;
import hp.enterprise.print.mpl.Mpl;
import hp.enterprise.print.ui.interfaces.IMplCallback;

class MplEntryViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.mpl_card_view)
    public CardView mCardView;
    @BindView(R.id.icon)
    ImageView mIcon;
    @BindView(R.id.mpl_name)
    TextView mName;
    @BindView(R.id.mpl_source)
    TextView mSource;
    @BindView(R.id.mpl_locations)
    TextView mLocations;
    @BindView(R.id.num_printers)
    TextView mNumPrinters;
    @BindView(R.id.update_btn)
    ImageView mUpdateButton;
    @BindColor(R.color.db_dark_grey_5e646a)
    int dark;
    @BindColor(R.color.dark_blue_1_006fb6)
    int blue;

    Mpl mMpl;
    private IMplCallback mCallback;

    /**
     * Binding must come before the setSingleLine calls, because the text fields stay null until it
     * has run.
     */
    MplEntryViewHolder(View view, IMplCallback listener) {
        super(view);
        ButterKnife.bind(this, view);
        mCallback = listener;
        mName.setSingleLine(true);
        mSource.setSingleLine(true);
        mLocations.setSingleLine(true);
    }

    @OnClick(R.id.update_btn)
    public void update() {
        mCallback.update(mMpl);
    }

    @OnClick(R.id.delete_btn)
    public void remove() {
        mCallback.remove(mMpl);
    }

}
