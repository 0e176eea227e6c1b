/*
 * Shows a full-screen overlay window with the details of the currently selected printer. draw()
 * clears any previous printer, inflates the layout, adds it to the WindowManager with a slide-up
 * animation and then asks over the event bus for the selected device.
 * handleSelectedDeviceResponseEvent stores the reply in mPrinter and fills the bound views, or
 * opens the discovery view when no printer comes back. The click handlers and populateViews all
 * read this shared mPrinter, and clicks are turned into bus events for going back, toggling
 * favorite status and listing all printers.
 */
package hp.enterprise.print.ui.views;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.graphics.PixelFormat;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import hp.enterprise.print.R;
import hp.enterprise.print.dagger.AndroidApplication;
import hp.enterprise.print.eventing.events.BackPressedRequestEvent;
import hp.enterprise.print.eventing.events.GetSelectedDeviceRequestEvent;
import hp.enterprise.print.eventing.events.SelectedDeviceResponseEvent;
import hp.enterprise.print.eventing.events.StartPseudoActivityRequestEvent;
import hp.enterprise.print.eventing.events.UpdateFavoriteStatusRequestEvent;
import hp.enterprise.print.eventing.events.WifiChangedEvent;
import hp.enterprise.print.printer.BleAdapter;
import hp.enterprise.print.printer.Printer;

import javax.inject.Inject;

import timber.log.Timber;

public class ViewPrinterSelected extends ViewAbstractBus {

    /**
     * Visible only when the printer reports that it needs authentication; populateViews sets this
     * each time.
     */
    @BindView(R.id.printer_lock_icon)
    public ImageView mPrinterLock;
    @BindView(R.id.printer_title)
    protected TextView mTitle;
    @BindView(R.id.printer_ip)
    protected TextView mIPAddress;
    @BindView(R.id.printer_location)
    protected TextView mLocation;
    @BindView(R.id.printer_icon)
    protected ImageView mIcon;
    @BindView(R.id.printer_status_icon)
    protected ImageView mStatusIcon;
    @BindView(R.id.hostname_tv)
    public TextView mHostname;
    @BindView(R.id.printer_status)
    public TextView mStatus;
    @BindView(R.id.tags_tv)
    public TextView mPrinterTags;
    @BindView(R.id.favorites_button_image_view)
    public ImageView mFavoritesBtn;
    @BindView(R.id.wifi_direct_model_name_tv)
    public TextView mWifiDirectModelName;
    @BindView(R.id.btle_icon)
    public ImageView mBleIcon;

    /**
     * The context must be the AndroidApplication itself, because it is cast directly; any other
     * Context throws ClassCastException here.
     */
    @Inject
    public ViewPrinterSelected(final Context context) {
        super(context);
        AndroidApplication app = (AndroidApplication) context;
        app.getApplicationComponent().inject(this);
    }

    @Override
    protected String getAnalyticsName() {
        // Path under which this overlay is reported to analytics.
        return "/overlay/printer_selected/";
    }

    @Override
    protected void redraw() {
        // Rebuilds the window without the slide-up animation and keeps mPrinter, so populateViews
        // refills it with the printer already shown.
        inflateUI(false);
    }

    @NonNull
    private WindowManager.LayoutParams getLayoutParams() {
        // Full-screen TYPE_PHONE overlay window with a translucent pixel format; the flags come
        // from getWindowFlags.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                getWindowFlags(),
                PixelFormat.TRANSLUCENT);

        // Anchors the window at the top-left corner with a zero offset on both axes.
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = 0;
        mView.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        params.y = 0;
        return params;
    }

    private void inflateUI(final boolean showAnimation) {

        // populateViews writes into the @BindView fields, so it has to come after initView.
        initView(R.layout.view_printer_selected);
        populateViews();
        WindowManager winMan = (WindowManager)
                mContextRef.get().getSystemService(Context.WINDOW_SERVICE);

        WindowManager.LayoutParams params = getLayoutParams();
        // The view is attached before any animation starts, so the animator targets a view that is
        // already on screen.
        winMan.addView(mView, params);

        // Only draw() passes true; redraw() skips the slide-up.
        if (showAnimation) {
            Animator anim = AnimatorInflater.loadAnimator(
                    mContextRef.get(),R.animator.prop_slide_up);
            anim.setTarget(mAnimationView);
            anim.start();
        }

        setRotationListener();
    }

    @Override
    public void dismiss(Animator.AnimatorListener animationListener) {
        // Only fades the content out; the caller's listener receives the animation callbacks.
        animate(animationListener);
    }

    @Override
    public boolean notFocusable() {
        return false;
    }

    private void populateViews() {
        // After draw() this is null, so the first pass leaves the layout unfilled until the
        // selected-device response arrives.
        if (mPrinter != null) {

            mTitle.setSingleLine(true);
            mTitle.setText(mPrinter.getBonjourName());

            // TextUtils.isEmpty covers both null and "", so the IP row is hidden in either case.
            if (TextUtils.isEmpty(mPrinter.getIp())) {
                mIPAddress.setVisibility(View.GONE);
            } else {
                mIPAddress.setVisibility(View.VISIBLE);
                mIPAddress.setText(mPrinter.getIp());
            }

            mLocation.setText(mPrinter.getLocation());
            String url = mPrinter.getPrinterIconUrl();
            Timber.d("ViewPrinterSelected: loading printer(" + mPrinter.getIp() + "): " + url);

            // While the URL is loading, and if it fails, the generic printer drawable is shown
            // instead.
            mPicassoWrapper.getTrustAllPicasso().load(url)
                    .placeholder(R.drawable.genericprinter)
                    .error(R.drawable.genericprinter)
                    .into(mIcon);

            mStatusIcon.setImageResource(PrinterViewTranslator.getStatusIconRes(mPrinter));
            mTitle.setMaxLines(2);

            mPrinterTags.setText(PrinterViewTranslator.getTags(mContextRef.get(), mPrinter));
            mHostname.setText(mPrinter.getHostName());
            mStatus.setText(PrinterViewTranslator.getStatusString(mContextRef.get(), mPrinter));
            if (mPrinter.needsAuth()) {
                mPrinterLock.setVisibility(View.VISIBLE);
            } else {
                mPrinterLock.setVisibility(View.GONE);
            }
            setFavorites(mFavoritesBtn, mPrinter);
            mWifiDirectModelName.setText(mPrinter.getWifiDirectModelName());
            setBleIcon(mPrinter, mBleIcon);
        }
    }

    /**
     * The listener is added before start() so that it also receives the start callback.
     */
    private void animate(Animator.AnimatorListener listener) {
        Animator anim = AnimatorInflater.loadAnimator(mContextRef.get(),R.animator.prop_fade_out);
        anim.setTarget(mAnimationView);
        anim.addListener(listener);
        anim.start();
    }

    @Override
    public void draw() {
        // Clearing the field stops a printer from an earlier showing being drawn before the new
        // response arrives.
        mPrinter = null;
        inflateUI(true);
        // Posted after inflateUI so the bound views already exist when the response handler fills
        // them.
        mBus.post(new GetSelectedDeviceRequestEvent());
    }

    @OnClick(R.id.back_listener_view)
    public void uiButtonClick()
    {
        // no action
    }

    @OnClick(R.id.printer_selected_layout)
    public void printerSelectedClick()
    {
        // Tapping the background of the overlay is handled like a back press.
        mBus.post(new BackPressedRequestEvent());
    }

    /**
     * Set only by the selected-device response and cleared by draw(); the favorites click
     * dereferences it without a check.
     */
    Printer mPrinter;

    @OnClick(R.id.favorites_button_image_view)
    public void onFavoritesClick() {
        // Flips the flag on the printer object, updates the icon at once and then posts the
        // changed printer so the change can be stored.
        mPrinter.setFavorite(mPrinter.isFavorite() ? false : true);
        setFavorites(mFavoritesBtn, mPrinter);
        mBus.post(new UpdateFavoriteStatusRequestEvent(mPrinter));
    }

    /**
     * Favorite printers show the remove icon and all others show the add icon.
     */
    private void setFavorites(ImageView favorites_view, Printer printer) {
        if(printer.isFavorite())
            favorites_view.setImageResource(R.drawable.cancel_favorites);
        else
            favorites_view.setImageResource(R.drawable.add_to_favorites);
    }

    private void setBleIcon(Printer printer, ImageView bleImage) {
        // NEAR, FAR and OUT_OF_RANGE each show their own Bluetooth icon, UNSUPPORTED hides it, and
        // any other value leaves the icon as it was.
        switch (printer.getRange()) {
            case BleAdapter.NEAR:
                bleImage.setImageResource(R.drawable.bluetooth_near);
                bleImage.setVisibility(View.VISIBLE);
                break;
            case BleAdapter.FAR:
                bleImage.setImageResource(R.drawable.bluetooth_far);
                bleImage.setVisibility(View.VISIBLE);
                break;
            case BleAdapter.OUT_OF_RANGE:
                bleImage.setImageResource(R.drawable.bluetooth_outofrange);
                bleImage.setVisibility(View.VISIBLE);
                break;
            case BleAdapter.UNSUPPORTED:
                bleImage.setVisibility(View.GONE);
                break;
        }
    }

    @OnClick(R.id.all_printers_btn)
    public void onAllPrintersClick() {
        if (mBus != null) {
            mBus.post(new StartPseudoActivityRequestEvent(ViewDiscovery.class, null));
        }
    }

    @Subscribe
    public void handleSelectedDeviceResponseEvent(SelectedDeviceResponseEvent event) {
        // A null printer in the response sends the user to the discovery view instead of leaving
        // an empty overlay.
        mPrinter = event.getPrinter();
        if(mPrinter != null) {
            populateViews();
        } else {
            mBus.post(new StartPseudoActivityRequestEvent(ViewDiscovery.class, null));
        }
    }

    @Subscribe
    public void handleWifiChangedEvent(WifiChangedEvent event) {
        notifyWifiChanged();
    }
}
