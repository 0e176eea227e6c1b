package hp.enterprise.print.ui.views;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import hp.enterprise.print.R;
import hp.enterprise.print.printer.Printer;
import hp.enterprise.print.ui.interfaces.IHorizPrinterSelectedListener;

/**
 * This class is a ViewHolder for a printer entry in a horizontal list. It holds the favorites
 * button, a BTLE icon and a 'Location' field with its label.
 */
public class ViewHolderHorizPrinter extends RecyclerView.ViewHolder {
    @BindView(R.id.discovery_card_view) public CardView mCardView;
    @BindView(R.id.printer_entry_background) public RelativeLayout mPrinterEntry;
    @BindView(R.id.printer_lock_icon) public ImageView mPrinterLock;
    @BindView(R.id.printer_icon) public ImageView mPrinterIcon;
    @BindView(R.id.printer_status_icon) public ImageView mPrinterStatusIcon;
    @BindView(R.id.printer_title) public TextView mPrinterTitle;
    @BindView(R.id.printer_ip) public TextView mPrinterIpaddr;
    @BindView(R.id.btle_icon) public ImageView mBleImage;
    @BindView(R.id.printer_location_label) public TextView mLocationLabel;
    @BindView(R.id.printer_location) public TextView mLocation;
    @BindView(R.id.hostname_tv) public TextView mHostname;
    @BindView(R.id.model_tv) public TextView mModel;
    @BindView(R.id.wifi_direct_tv) public TextView mWifiDirectName;
    @BindView(R.id.favorites_button_image_view) public ImageView mFavoritesButtonIv;

    public Printer mDevice;
    private IHorizPrinterSelectedListener mCallback;

    /**
     * Constructor initializes component and mCallback.
     */
    public ViewHolderHorizPrinter(View itemView, IHorizPrinterSelectedListener callback, Context context) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mCallback = callback;

        // Ensure each of these fields are short lines so that they don't run off the screen.
        mLocation.setSingleLine(true);
        mPrinterIpaddr.setSingleLine(true);

        itemView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if (mCallback != null) {
                     // mDevice must be assigned before clicks arrive; otherwise the listener
                     // receives null.
                     mCallback.onPrinterSelected(mDevice);
                 }
             }
         });
    }

    /**
     * Sets the "enabled" state of the CardView for this list entry and the printer "dot"
     * within the entry.
     * @param enabled boolean value to set.
     */
    public void setEnabled(boolean enabled) {
        // Both the card and the entry background are toggled so their state-dependent visuals stay
        // in step.
        mCardView.setEnabled(enabled);
        mPrinterEntry.setEnabled(enabled);
    }

    @OnClick(R.id.favorites_button_image_view)
    public void toggleFavorites() {
        mCallback.onFavoriteToggled(mDevice, mFavoritesButtonIv);
    }
}
