/*
 * Shared screen for reviewing and importing an Mpl. Subclasses supply the rotation container, the
 * analytics prefix and the progress text, while this class owns the views and the bus traffic. A
 * parse result arrives through handleParseMplFileStatusEvent, which records the status, Mpl and
 * source in the rotation container, fills the views through populateViewData, and then reveals
 * them after a delay. The action button later acts on that same stored status code: it imports,
 * cancels, opens the QR scanner or retries the parse. populateViewData rebuilds the views purely
 * from the container's state.
 */
package hp.enterprise.print.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Bus;

import hp.enterprise.print.R;
import hp.enterprise.print.eventing.events.DataScreenRequestEvent;
import hp.enterprise.print.eventing.events.ParseMplListRequestEvent;
import hp.enterprise.print.eventing.events.ParseMplStatusEvent;
import hp.enterprise.print.eventing.events.StoreMplRequestEvent;
import hp.enterprise.print.mpl.Mpl;
import hp.enterprise.print.mpl.MplGroup;
import hp.enterprise.print.mpl.MplReaderClient;
import hp.enterprise.print.ui.activities.rotationcontainer.MplRotationContainer;
import hp.enterprise.print.util.PicassoWrapper;
import hp.enterprise.print.util.SharedPreferencesWrapper;

import java.util.ArrayList;
import java.util.Locale;

import javax.inject.Inject;

public abstract class MplImportBaseActivity extends BaseActivity {

    /**
     * Bound in onCreate by ButterKnife.bind; none of these may be used before that call.
     */
    @BindView(R.id.mpl_name)    TextView mMplName;
    @BindView(R.id.mpl_source)  TextView mMplSource;
    @BindView(R.id.mpl_num_printers)  TextView mMplNumPrinters;
    @BindView(R.id.mpl_groups)  TextView mMplGroups;
    @BindView(R.id.mpl_import_action_button) TextView mMplImportActionButton;
    @BindView(R.id.progress_text)   TextView mProgressText;
    @BindView(R.id.progress_bar_layout) RelativeLayout mMplProgressBar;
    @BindView(R.id.mpl_import_info_sv) ScrollView mMplImportInfoLayout;
    @BindView(R.id.container) RelativeLayout mContainer;
    @BindView(R.id.printer_list_title)     TextView mPrinterListTitle;
    @BindView(R.id.printer_list_icon)      ImageView mPrinterListIcon;
    @BindView(R.id.printer_list_error_desc) TextView mPrinterListErrorDesc;
    @BindView(R.id.printer_list_error_url) TextView mPrinterListErrorUrl;

    /**
     * Used to blank the name and source fields when their value is null or empty.
     */
    public static final String EMPTY_STRING = "";

    @Inject protected Bus mBus;
    @Inject protected SharedPreferencesWrapper mSharedPreferencesWrapper;
    @Inject protected PicassoWrapper mPicassoWrapper;

    /**
     * Prefix for every DataScreenRequestEvent path below; each suffix, such as click/file_error/,
     * is appended directly with no separator.
     */
    protected abstract String getAnalyticsName();
    /**
     * Single store for the status code, Mpl, source and progress flag that every method here
     * reads; finish clears it.
     */
    abstract MplRotationContainer getRotationContainer();
    abstract int getProgressTextResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpl_import);
        ButterKnife.bind(this);
        // Resource id from the subclass, so each subclass can word its own progress message.
        mProgressText.setText(getProgressTextResId());
        mMplName.setSingleLine(true);
        mMplSource.setSingleLine(true);
    }

    @Override
    public void finish() {
        // Clears the cached state whenever the screen closes, including the finish calls made by
        // actionClick.
        getRotationContainer().clear();
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBus.register(this);
    }

    /**
     * Reports whether state is being carried over. Only when it is not does this post the
     * screen-view event.
     */
    boolean isRotation() {
        boolean isRotation = getRotationContainer().isRotation();

        if (!isRotation) {
            mBus.post(new DataScreenRequestEvent(getAnalyticsName()));
        }

        return isRotation;
    }

    protected void cacheMpl(Mpl mpl) {
        getRotationContainer().setMpl(mpl);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBus.unregister(this);
    }

    @OnClick(R.id.mpl_import_action_button)
    public void actionClick() {
        // Branches on the status stored by the last parse, so the button's action matches the
        // label populateViewData gave it.
        switch (getRotationContainer().getMplStatusCode()) {
            case MplReaderClient.SUCCESS:
                setResult(RESULT_OK);
                // The Mpl is read from the container here and in the analytics line below, before
                // finish clears the container.
                mBus.post(new StoreMplRequestEvent(getRotationContainer().getMpl()));

                // Example: 3 printers in 2 groups gives prefix +
                // click/imported/?printer_count=3&group_count=2; Locale.ENGLISH keeps the digits
                // ASCII in every locale.
                mBus.post(new DataScreenRequestEvent(String.format(Locale.ENGLISH,
                        getAnalyticsName() + "click/imported/?printer_count=%d&group_count=%d",
                        getRotationContainer().getMpl().getPrinters().size(),
                        getRotationContainer().getMpl().getGroups().size())));
                finish();
                break;
            case MplReaderClient.FILE_NOT_FOUND_EXCEPTION:
            case MplReaderClient.CANNOT_READ_FILE:
            case MplReaderClient.NO_PRINTERS_FILE_FOUND:
                setResult(RESULT_CANCELED);
                mBus.post(new DataScreenRequestEvent(getAnalyticsName() + "click/file_error/"));
                finish();
                break;
            // A malformed or empty list opens the QR scanner so another code can be scanned, which
            // matches the scan_another label.
            case MplReaderClient.XML_PARSE_ERROR:
            case MplReaderClient.NO_PRINTERS_FOUND:
                Intent intent = new Intent(this, MplQrCodeActivity.class);
                intent.setAction("actionScanQr");
                startActivity(intent);

                setResult(RESULT_CANCELED);
                mBus.post(new DataScreenRequestEvent(getAnalyticsName() + "click/no_printers/"));
                finish();
                break;
            //recheck when it is a server error
            default:
                // Any other code, including a server that cannot be reached, retries the same
                // source. Progress is shown first, and the new parse reply later goes through
                // handleParseMplFileStatusEvent.
                showProgress();
                mBus.post(new DataScreenRequestEvent(getAnalyticsName() + "click/parse_error/"));
                mBus.post(new ParseMplListRequestEvent(getMplSource()));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mBus.post(new DataScreenRequestEvent(getAnalyticsName() + "back_pressed/"));
        getRotationContainer().clear();
    }

    /**
     * Hides all result and error views and disables the button, so no click can act on a stale
     * status while a parse runs. The container flag lets populateViewData restore this state.
     */
    protected void showProgress() {
        getRotationContainer().setProgressBarShowing(true);
        mMplProgressBar.setVisibility(View.VISIBLE);

        mMplImportActionButton.setEnabled(false);
        mMplImportActionButton.setVisibility(View.GONE);

        mPrinterListTitle.setVisibility(View.GONE);
        mPrinterListIcon.setVisibility(View.GONE);
        mPrinterListErrorDesc.setVisibility(View.GONE);
        mPrinterListErrorUrl.setVisibility(View.GONE);

        mMplImportInfoLayout.setVisibility(View.GONE);
    }

    /**
     * The container flag is cleared at once. With showDelay, the views appear only after 1000 ms,
     * through a Handler bound to the current thread's looper.
     */
    protected void hideProgress(boolean showDelay) {
        getRotationContainer().setProgressBarShowing(false);
        if (showDelay) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateViewVisibility();
                }
            }, 1000);
        } else {
            updateViewVisibility();
        }
    }

    protected void setMplName(String name) {
        if (TextUtils.isEmpty(name)) {
            mMplName.setText(EMPTY_STRING);
        } else {
            mMplName.setText(name);
        }
    }

    /**
     * Also stores the source in the container, since the retry and the error URL line read it from
     * there.
     */
    protected void setMplSource(String source) {
        getRotationContainer().setMplSource(source);
        if (TextUtils.isEmpty(source)) {
            mMplSource.setText(EMPTY_STRING);
        } else {
            mMplSource.setText(source);
        }
    }

    /**
     * Example: groups named A, B and C give A, B and C on three lines with no trailing newline; an
     * empty list leaves the text empty.
     */
    protected void setLocations(ArrayList<MplGroup> mplGroups) {
        String locations = EMPTY_STRING;
        for (int i = 0; i < mplGroups.size(); i++) {
            if (i == mplGroups.size() - 1) {
                locations = locations + mplGroups.get(i).getName();
            } else {
                locations = locations + mplGroups.get(i).getName() + "\n";
            }
        }
        mMplGroups.setText(locations);
    }

    protected void setMplNumPrinters(int number) {
        mMplNumPrinters.setText(String.valueOf(number));
    }

    /**
     * true styles the button for import; false gives the error styling used by setErrorUi.
     */
    private void setTextColor(boolean isFound) {

        if (isFound) {
            mMplImportActionButton.setTextColor(ContextCompat.getColorStateList(getApplicationContext(),
                    R.color.selector_color_blue_pressed_white));
            mMplImportActionButton.setBackgroundResource(R.drawable.selector_rect_grey_stroke_white_pressed_blue);
        } else {
            mMplImportActionButton.setBackgroundResource(R.drawable.selector_rectangle_solid_dark_yellow_1_pressed_medium);
            mMplImportActionButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.whitest_ffffff));
        }
    }

    private void setPrinterListIcon(Mpl mpl){

        // Only a single-printer list shows that printer's own icon, with the generic printer image
        // as placeholder and on error; any other count shows a fixed image.
        if (mpl.getPrinters().size() == 1) {
            String url = mpl.getPrinters().get(0).getPrinterIconUrl();
            mPicassoWrapper.getTrustAllPicasso()
                    .load(url)
                    .placeholder(R.drawable.genericprinter)
                    .error(R.drawable.genericprinter)
                    .into(mPrinterListIcon);
        } else {
            mPrinterListIcon.setImageResource(R.drawable.testpagesent);
        }

    }

    /**
     * Shows the parsed details on success and the error description and source otherwise; the
     * title, icon and button are shown in both cases.
     */
    void updateViewVisibility() {
        mMplProgressBar.setVisibility(View.GONE);
        mMplImportActionButton.setEnabled(true);
        mMplImportActionButton.setVisibility(View.VISIBLE);

        mPrinterListTitle.setVisibility(View.VISIBLE);
        mPrinterListIcon.setVisibility(View.VISIBLE);

        if (getRotationContainer().isParseSuccessful()) {
            mMplImportInfoLayout.setVisibility(View.VISIBLE);
        } else {
            mPrinterListErrorDesc.setVisibility(View.VISIBLE);
            mPrinterListErrorUrl.setVisibility(View.VISIBLE);
            mMplImportInfoLayout.setVisibility(View.GONE);
        }
    }

    void populateViewData() {
        // A parse still running, according to the container flag, is shown as progress instead of
        // a result.
        if (getRotationContainer().isProgressShowing()) {
            showProgress();
        } else {
            Mpl mpl = getRotationContainer().getMpl();
            switch (getRotationContainer().getMplStatusCode()) {
                case MplReaderClient.SUCCESS:
                    setPrinterListIcon(mpl);
                    // Sets the mpl_new_url_scanned flag in mpl_settings on every successful parse.
                    mSharedPreferencesWrapper.putBoolean(getApplicationContext(), "mpl_settings", "mpl_new_url_scanned", true);

                    mBus.post(new DataScreenRequestEvent(getAnalyticsName() + "parse_successful/"));
                    setMplName(mpl.getMplName());
                    setMplSource(mpl.getMplSource());
                    setMplNumPrinters(mpl.getPrinters().size());
                    setLocations(mpl.getGroups());
                    setTextColor(true);
                    mPrinterListTitle.setText(R.string.new_printer_list_found);
                    mMplImportActionButton.setText(R.string.import_str);
                    break;
                case MplReaderClient.FILE_NOT_FOUND_EXCEPTION:
                case MplReaderClient.CANNOT_READ_FILE:
                case MplReaderClient.NO_PRINTERS_FILE_FOUND:
                    mBus.post(new DataScreenRequestEvent(getAnalyticsName() + "file_error/"));
                    setErrorUi(R.drawable.error_triangle, R.string.invalid_file, R.string.cancel, R.string.mpl_import_error_invalid_file);
                    break;
                case MplReaderClient.XML_PARSE_ERROR:
                case MplReaderClient.NO_PRINTERS_FOUND:
                    // Keeps the source in the container so the error URL line set by setErrorUi
                    // shows it.
                    getRotationContainer().setMplSource(mpl.getMplSource());
                    setMplNumPrinters(0);
                    mBus.post(new DataScreenRequestEvent(getAnalyticsName() + "no_printers/"));
                    setErrorUi(R.drawable.error, R.string.invalid_file, R.string.scan_another, R.string.mpl_import_error_invalid_file);
                    break;
                // Other codes are treated as an unreachable server, and the button becomes retry,
                // which actionClick's default branch handles.
                default:
                    mBus.post(new DataScreenRequestEvent(getAnalyticsName() + "mpl_parse_error_server_not_connected/"));
                    setErrorUi(R.drawable.error_triangle, R.string.cant_connect, R.string.retry, R.string.mpl_import_error_unreachable_address);
                    break;
            }
        }
    }

    /**
     * All arguments are resource ids; the error URL line shows the source stored in the container.
     */
    void setErrorUi(int errorImage, int errorTitle, int buttonTitle, int errorDescription) {
        setTextColor(false);
        mPrinterListIcon.setImageResource(errorImage);
        mPrinterListTitle.setText(errorTitle);
        mMplImportActionButton.setText(buttonTitle);
        mPrinterListErrorDesc.setText(errorDescription);
        mPrinterListErrorUrl.setText(getMplSource());
    }

    String getMplSource() {
        return getRotationContainer().getMplSource();
    }

    /**
     * Order matters: the container is filled first because populateViewData reads the status, Mpl
     * and source only from it, and hideProgress then shows the filled views after its delay.
     */
    public void handleParseMplFileStatusEvent(ParseMplStatusEvent event) {
        getRotationContainer().setProgressBarShowing(false);
        getRotationContainer().setMplStatusCode(event.getStatusCode());
        cacheMpl(event.getMpl());
        // The source is taken from the Mpl just cached, replacing whatever source was stored
        // before the parse.
        getRotationContainer().setMplSource(getRotationContainer().getMpl().getMplSource());
        populateViewData();
        hideProgress(true);
    }
}
