package hp.enterprise.print.ui.views;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;

import hp.enterprise.print.R;
import hp.enterprise.print.printer.Printer;
import hp.enterprise.print.ui.interfaces.IPrinterSelectedListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * This class is a ViewHolder for a printer entry in a RecyclerView. Selecting the entry and
 * toggling its favorite state are forwarded to the listener.
 */
public class ViewHolderPrinter extends RecyclerView.ViewHolder {
    /**
     * Bound fields are public, so the adapter fills them in directly when binding a printer.
     */
    @BindView(R.id.discovery_card_view) public CardView mCardView;
    @BindView(R.id.printer_entry_background) public RelativeLayout mPrinterEntry;
    @BindView(R.id.printer_lock_icon) public ImageView mPrinterLock;
    @BindView(R.id.printer_icon) public ImageView mPrinterIcon;
    @BindView(R.id.printer_status_icon) public ImageView mPrinterStatusIcon;
    @BindView(R.id.printer_title) public TextView mPrinterTitle;
    @BindView(R.id.printer_ip) public TextView mPrinterIpaddr;
    @BindView(R.id.btle_icon) public ImageView mBleImage;
    @BindView(R.id.printer_location) public TextView mLocation;
    @BindView(R.id.hostname_tv) public TextView mHostname;
    @BindView(R.id.model_tv) public TextView mModel;
    @BindView(R.id.wifi_direct_tv) public TextView mWifiDirectName;
    @BindView(R.id.favorites_button_image_view) public ImageView mFavoritesButtonIv;

    /**
     * Row clicks tolerate a null callback, but favorite clicks require one.
     */
    private IPrinterSelectedListener mCallback;
    /**
     * Set by the adapter; both click paths pass it to the callback as is, including null.
     */
    public Printer mDevice;

    /**
     * Constructor initializes component and mCallback.
     */
    public ViewHolderPrinter(View itemView, IPrinterSelectedListener callback) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mCallback = callback;

        itemView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if (mCallback != null) {
                     // The printer reported is whatever mDevice holds at the time of the click,
                     // not at the time of construction.
                     mCallback.onPrinterSelected(mDevice);
                 }
             }
         });

        // Ensure each of these fields are short lines so that they don't run off the screen.
        mPrinterIpaddr.setSingleLine(true);
        mLocation.setSingleLine(true);
        mHostname.setSingleLine(true);
        mModel.setSingleLine(true);
        mWifiDirectName.setSingleLine(true);

        // Favorite clicks go through Rx instead of ButterKnife so they can be throttled. Taps at
        // 0, 0.5 and 1.2 s deliver only the ones at 0 and 1.2 s.
        RxView.clicks(mFavoritesButtonIv)
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Ignore
                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                        // Logs the name of the thread delivering the click.
                        Timber.d("favorite Click " + Thread.currentThread().getName());
                        mCallback.onFavoriteToggled(mDevice, mFavoritesButtonIv);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Ignore
                    }

                    @Override
                    public void onComplete() {
                        // Ignore
                    }
                });
    }

    /**
     * Sets the "enabled" state of the CardView for this list entry and the printer "dot"
     * within the entry.
     * @param enabled boolean value to set.
     */
    public void setEnabled(boolean enabled) {
        mCardView.setEnabled(enabled);
        mPrinterEntry.setEnabled(enabled);
    }
}
