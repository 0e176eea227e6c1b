/*
 * Drives a printer-list import either from a scanned QR code or from a source string carried by
 * the launching intent. onResume decides the path. It finishes when the scan failed, starts a
 * parse when a scanned value is waiting, and otherwise reads the intent action to parse the
 * supplied source or launch the barcode scanner. After a rotation it only refreshes the views.
 * Parsing is requested by posting an event on the bus, and the status handler clears the stored
 * scan value so the value is not parsed again.
 */
package hp.enterprise.print.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.squareup.otto.Subscribe;

import hp.enterprise.print.R;
import hp.enterprise.print.eventing.events.ParseMplListRequestEvent;
import hp.enterprise.print.eventing.events.ParseMplStatusEvent;
import hp.enterprise.print.ui.activities.rotationcontainer.MplRotationContainer;
import hp.enterprise.print.ui.activities.rotationcontainer.QrRotationContainer;
import hp.enterprise.print.ui.barcodereader.BarcodeCaptureActivity;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Activity that imports a printer list from a scanned QR code or from a source passed in the intent
 */
public class MplQrCodeActivity extends MplImportBaseActivity {
    private static final int RC_BARCODE_CAPTURE = 9001;

    /**
     * Barcode text from the scanner, held until onResume starts the parse and cleared when a parse
     * status arrives.
     */
    String mActivityResultValue = null;
    /**
     * Set when the scan returned no data or a non-success code; onResume then finishes the
     * activity.
     */
    boolean mPendingFinish = false;

    @Inject
    protected QrRotationContainer mMplRotationContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The rotation container field stays null until this inject call has run.
        getActivityComponent().inject(this);
    }

    @Override
    int getProgressTextResId() {
        return R.string.establishing_connection;
    }

    @Override
    MplRotationContainer getRotationContainer() {
        return mMplRotationContainer;
    }

    @Override
    protected String getAnalyticsName() {
        return "/mpl_import/qr/";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are only recorded here, and onResume acts on them; when returning from the
        // scanner, Android calls onActivityResult before onResume.
        if (requestCode == RC_BARCODE_CAPTURE) {
            if (resultCode == CommonStatusCodes.SUCCESS) {
                if (data != null) {
                    String barcode = data.getStringExtra("BARCODE_VALUE");
                    Timber.d("Barcode read: " + barcode);
                    mActivityResultValue = barcode;
                } else {
                    Timber.d("No barcode captured, intent data is null");
                    mPendingFinish = true;
                }
            } else {
                Timber.d("No barcode captured: " + CommonStatusCodes.getStatusCodeString(resultCode));
                mPendingFinish = true;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mPendingFinish) {
            finish();
        } else if (!TextUtils.isEmpty(mActivityResultValue)) {
            startParse(mActivityResultValue);
        } else if (!isRotation()) {
            final Intent intent = getIntent();
            final String action = intent.getAction();
            if (action != null) {
                if (action.equals("actionUpdateMpl")) {
                    final String mplSource = intent.getStringExtra("mplSource");
                    // An actionUpdateMpl intent with a missing or empty source does nothing, and
                    // any action other than the two checked here is ignored.
                    if (!TextUtils.isEmpty(mplSource)) {
                        startParse(mplSource);
                    }
                } else if (action.equals("actionScanQr")) {
                    final Intent intentForResult = new Intent(this, BarcodeCaptureActivity.class);
                    startActivityForResult(intentForResult, RC_BARCODE_CAPTURE);
                }
            }
        } else {
            updateViewVisibility();
            populateViewData();
        }
    }

    private void startParse(final String mplSource) {
        // The source is recorded and progress is shown before the request goes out; the result
        // comes back as a ParseMplStatusEvent handled below.
        setMplSource(mplSource);
        showProgress();
        mBus.post(new ParseMplListRequestEvent(mplSource));
    }

    @Override
    @Subscribe
    public void handleParseMplFileStatusEvent(final ParseMplStatusEvent event) {
        super.handleParseMplFileStatusEvent(event);
        // Clearing the value after the base handling keeps a later onResume from parsing the same
        // scan a second time.
        mActivityResultValue = null;
    }
}
