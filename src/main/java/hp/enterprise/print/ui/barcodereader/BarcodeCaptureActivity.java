package hp.enterprise.print.ui.barcodereader;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import hp.enterprise.print.R;
import hp.enterprise.print.ui.barcodereader.camera.CameraSourcePreview;
import hp.enterprise.print.ui.barcodereader.camera.GraphicOverlay;

import java.io.IOException;

import timber.log.Timber;

/**
 * Activity that detects QR codes with the camera and shows the scanned value.
 * <p>
 * We will request camera permission, and show the QR scanned page
 */
public final class BarcodeCaptureActivity extends AppCompatActivity implements IBarCodeTrackerCallback
{
   /**
    * Key for the scanned value, both in saved state and in the result intent.
    */
   public static final String BARCODE_VALUE = "BARCODE_VALUE";
   public static final String ALERT_SHOWING_KEY = "alertShowingKey";
   public static final String PERMISSION_REQUEST_SHOWING_KEY = "permissionRequestShowingKey";

   // intent request code to handle updating play services if needed.
   private static final int RC_HANDLE_GMS = 9001;

   // permission request code need to be < 256
   private static final int RC_HANDLE_CAMERA_PERM = 2;

   /**
    * Kept in saved state so a rotation can show the alert again.
    */
   AlertDialog mAlertDialog = null;
   boolean mAlertDialogShowing = false;
   /**
    * True while the system permission dialog is open. It is saved so a recreated activity does not
    * ask a second time.
    */
   boolean mPermissionsRequestShowing = false;
   @BindView(R.id.preview)
   public CameraSourcePreview mPreview;
   @BindView(R.id.graphicOverlay)
   public GraphicOverlay<BarcodeGraphic> mGraphicOverlay;
   @BindView(R.id.qr_scanned_layout)
   public RelativeLayout mQrScannedLayout;
   @BindView(R.id.qr_string)
   public TextView mQrString;
   /**
    * Null or empty means no scan is on screen.
    */
   String mBarcodeValue;
   /**
    * Stays null until permission is granted and building succeeds. It is reset to null if the
    * preview fails to start.
    */
   private CameraSource mCameraSource;

   /**
    * Initializes the UI and creates the detector pipeline.
    */
   @Override
   public void onCreate(final Bundle icicle)
   {
      super.onCreate(icicle);
      setContentView(R.layout.barcode_capture);

      ButterKnife.bind(this);

      intializeActionBar();

      // If user was in the middle of scanning a QR code when the app
      // was put in background, bring the QR scanned page back into view.
      if (icicle != null && icicle.containsKey(BARCODE_VALUE))
      {
         showQrScanned(icicle.getString(BARCODE_VALUE));
      }

      boolean showAlert = false;
      if (icicle != null)
      {
         // Absent keys read as false, because onSaveInstanceState writes these flags only when
         // they are true.
         showAlert = icicle.getBoolean(ALERT_SHOWING_KEY, false);
         mPermissionsRequestShowing = icicle.getBoolean(PERMISSION_REQUEST_SHOWING_KEY, false);
      }

      int rc = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
      if (rc == PackageManager.PERMISSION_GRANTED)
      {
         // Only builds the source. onResume starts it.
         createCameraSource();
      }
      else
      {
         requestCameraPermission(showAlert);
      }
   }

   protected void intializeActionBar()
   {
      final ActionBar actionBar = getSupportActionBar();
      if (actionBar != null)
      {
         actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
         actionBar.setHomeAsUpIndicator(R.drawable.ic_hp_logo_lt_blue);
      }
   }

   /**
    * Releases the camera preview and dismisses any open alert.
    */
   @Override
   public void onDestroy()
   {
      super.onDestroy();
      if (mPreview != null)
      {
         mPreview.release();
      }

      // Dismissing here keeps the dialog window from outliving the activity.
      if ((mAlertDialog != null) && mAlertDialog.isShowing())
      {
         mAlertDialog.dismiss();
         mAlertDialogShowing = true;
      }
   }

   @Override
   protected void onResume()
   {
      super.onResume();

      // The camera stays stopped while a scanned page is up, since showing it stopped the preview.
      if (! haveQrValue())
      {
         startCameraSource();
      }
   }

   /**
    * Stops the camera.
    */
   @Override
   protected void onPause()
   {
      super.onPause();
      Timber.d("onPause");
      if (mPreview != null)
      {
         // Stops without releasing, so onResume can restart the same source. Release happens in
         // onDestroy.
         mPreview.stop();
      }
   }

   /**
    * Callback for the result from requesting permissions. This method
    * is invoked for every call on {@link #requestPermissions(String[], int)}.
    * <p>
    * <strong>Note:</strong> It is possible that the permissions request interaction
    * with the user is interrupted. In this case you will receive empty permissions
    * and results arrays which should be treated as a cancellation.
    * </p>
    *
    * @param requestCode  The request code passed in {@link #requestPermissions(String[], int)}.
    * @param permissions  The requested permissions. Never null.
    * @param grantResults The grant results for the corresponding permissions
    *                     which is either {@link PackageManager#PERMISSION_GRANTED}
    *                     or {@link PackageManager#PERMISSION_DENIED}. Never null.
    * @see #requestPermissions(String[], int)
    */
   @Override
   public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults)
   {
      // Cleared for every request code, because any result means the system dialog has closed.
      mPermissionsRequestShowing = false;
      if (requestCode != RC_HANDLE_CAMERA_PERM)
      {
         Timber.d("Got unexpected permission result: " + requestCode);
         super.onRequestPermissionsResult(requestCode, permissions, grantResults);
         return;
      }

      // An empty result array is an interrupted request and is treated as a denial.
      if ((grantResults.length != 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
      {
         Timber.d("Camera permission granted - initialize the camera source");
         // We have permission, so create the camerasource
         createCameraSource();
         return;
      }

      Timber.d("Permission not granted: results len = " + grantResults.length +
              " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));

      // Every non-grant ends in the alert, and either of its exits finishes the activity.
      showAlert();
   }

   private void showAlert()
   {
      // Guards against stacking a second alert on one already visible.
      if ((mAlertDialog == null) || ! mAlertDialog.isShowing())
      {
         // Set before showing, so finishing from OK or from cancel returns 13.
         setResult(13);
         mAlertDialogShowing = true;
         mAlertDialog = new AlertDialog.Builder(this)
                 .setTitle(R.string.hp_jetadvantage_connect)
                 .setMessage(R.string.no_camera_permission)
                 .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
                 {
                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                       BarcodeCaptureActivity.this.mAlertDialogShowing = false;
                       BarcodeCaptureActivity.this.finish();
                    }
                 })
                 .setOnCancelListener(new DialogInterface.OnCancelListener()
                 {
                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                       BarcodeCaptureActivity.this.mAlertDialogShowing = false;
                       BarcodeCaptureActivity.this.finish();
                    }
                 }).show();
      }
   }

   /**
    * Handles the requesting of the camera permission.  This includes
    * showing a "Snackbar" message of why the permission is needed then
    * sending the request.
    */
   private void requestCameraPermission(boolean showAlert)
   {
      Timber.d("Camera permission is not granted. Requesting permission: " + showAlert);

      // A request is already pending, for example one restored after rotation.
      if (mPermissionsRequestShowing)
      {
         return;
      }

      final BarcodeCaptureActivity activity = this;
      final String[] permissions = new String[]{Manifest.permission.CAMERA};

      // No rationale is needed here, so the system prompt is shown at once.
      if (! ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA))
      {
         mPermissionsRequestShowing = true;
         ActivityCompat.requestPermissions(activity, permissions, RC_HANDLE_CAMERA_PERM);
         return;
      }

      // showAlert is true only when a restored state had the alert open. In that case the alert
      // replaces the rationale snackbar.
      if (showAlert)
      {
         showAlert();
      }
      else
      {
         View.OnClickListener listener = new View.OnClickListener()
         {
            @Override
            public void onClick(View view)
            {
               mPermissionsRequestShowing = true;
               ActivityCompat.requestPermissions(activity, permissions, RC_HANDLE_CAMERA_PERM);
            }
         };

         // Tapping anywhere on topLayout requests the permission, just like the snackbar's OK.
         findViewById(R.id.topLayout).setOnClickListener(listener);

         // An indefinite snackbar stays until the user acts on it.
         Snackbar snackbar = Snackbar.make(mGraphicOverlay, R.string.permission_camera_rationale, Snackbar.LENGTH_INDEFINITE);
         View view = snackbar.getView();
         view.setBackgroundColor(getResources().getColor(R.color.whitest_ffffff));

         snackbar.setAction(R.string.ok, listener).show();

      }
   }

   /**
    * Creates the camera.  Note that this uses a higher resolution in comparison
    * to other detection examples to enable the barcode detector to detect small barcodes
    * at long distances.
    */
   @SuppressLint("InlinedApi")
   private void createCameraSource()
   {
      Context context = getApplicationContext();

      try
      {
         // A barcode detector is created to track barcodes.  An associated multi-processor instance
         // is set to receive the barcode detection results, track the barcodes, and maintain
         // graphics for each barcode on screen.  The factory is used by the multi-processor to
         // create a separate tracker instance for each barcode.
         BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(context).build();
         // This activity receives updateItem calls for each tracked barcode.
         BarcodeTrackerFactory barcodeFactory = new BarcodeTrackerFactory(mGraphicOverlay, this);
         barcodeDetector.setProcessor(
                 new MultiProcessor.Builder<>(barcodeFactory).build());

         // The camera is still built below even when this is false, because the detector starts
         // working once its libraries arrive.
         if (! barcodeDetector.isOperational())
         {
            // Note: The first time that an app using the barcode or face API is installed on a
            // device, GMS will download a native libraries to the device in order to do detection.
            // Usually this completes before the app is run for the first time.  But if that
            // download has not yet completed, then the above call will not detect any barcodes
            // and/or faces.
            //
            // isOperational() can be used to check if the required native libraries are currently
            // available.  The detectors will automatically become operational once the library
            // downloads complete on device.
            Timber.d("Detector dependencies are not yet available.");

            // Check for low storage.  If there is low storage, the native library will not be
            // downloaded, so detection will not become operational.
            IntentFilter lowstorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            // Registering a null receiver returns the current sticky broadcast. A non-null result
            // means low storage is being reported now.
            boolean hasLowStorage = registerReceiver(null, lowstorageFilter) != null;

            if (hasLowStorage)
            {
               Snackbar.make(mGraphicOverlay, R.string.low_storage_error, Snackbar.LENGTH_INDEFINITE)
                       .setAction(R.string.ok, new View.OnClickListener()
                       {
                          @Override
                          public void onClick(View v)
                          {
                             finish();
                          }
                       })
                       .show();

               Timber.d(getString(R.string.low_storage_error));
            }
            else
            {
               // LENGTH_LONG hides itself, so the user may keep waiting instead of pressing OK to
               // finish.
               Snackbar.make(mGraphicOverlay, R.string.qr_not_ready, Snackbar.LENGTH_LONG)
                       .setAction(R.string.ok, new View.OnClickListener()
                       {
                          @Override
                          public void onClick(View v)
                          {
                             finish();
                          }
                       })
                       .show();
            }
         }

         // Creates the camera.  Note that this uses a higher resolution in comparison
         // to other detection examples to enable the barcode detector to detect small barcodes
         // at long distances.
         CameraSource.Builder builder = new CameraSource.Builder(getApplicationContext(), barcodeDetector)
                 .setFacing(CameraSource.CAMERA_FACING_BACK)
                 .setRequestedPreviewSize(1600, 1024)
                 .setRequestedFps(15.0f)
                 .setAutoFocusEnabled(true);

         // Any exception thrown before this point leaves mCameraSource null, and startCameraSource
         // then does nothing.
         mCameraSource = builder.build();
      }
      catch (Exception e)
      {
         Timber.e(e);

         Snackbar.make(mGraphicOverlay, R.string.qr_not_ready, Snackbar.LENGTH_INDEFINITE)
                 .setAction(R.string.ok, new View.OnClickListener()
                 {
                    @Override
                    public void onClick(View v)
                    {
                       finish();
                    }
                 })
                 .show();
      }
   }

   /**
    * Starts or restarts the camera source, if it exists.
    */
   private void startCameraSource() throws SecurityException
   {
      // check that the device has play services available.
      int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
              getApplicationContext());
      // The error dialog is shown, but the start below is still tried.
      if (code != ConnectionResult.SUCCESS)
      {
         Dialog dlg =
                 GoogleApiAvailability.getInstance().getErrorDialog(this, code, RC_HANDLE_GMS);
         dlg.show();
      }

      if (mCameraSource != null)
      {
         try
         {
            // The preview must already be bound. The camera permission must be held, or a
            // SecurityException propagates.
            mPreview.start(mCameraSource, mGraphicOverlay);
         }
         catch (IOException e)
         {
            Timber.e(e, "Unable to start camera source.");
            // Released and nulled so that later resumes skip a source that failed to start.
            mCameraSource.release();
            mCameraSource = null;
         }
      }
   }

   /**
    * Called when the barcode tracker finds a barcode on the screen.
    *
    * @param item The barcode item that was found in the camera view
    */
   @Override
   public void updateItem(Barcode item)
   {
      if (item != null)
      {
         Timber.d("item format: " + item.format);

         // Check that the QR code was found.
         if (item.format == Barcode.QR_CODE)
         {
            showQrScanned(item.displayValue);
         }
      }
   }

   /**
    * If, for some reason, the QR displayValue is empty or null, then
    * get rid of this page and keep the camera active.
    */
   private void showQrScanned(final String value)
   {
      if (TextUtils.isEmpty(value))
      {
         // Dismissed through the UI thread with restart on, so the camera resumes scanning.
         dismissQrOnUiThread(true);
      }
      else
      {
         // Don't update the QR page if it is showing and this value is
         // already equal to the QR code that we're showing.
         if (qrScannedIsShowing() && TextUtils.equals(mBarcodeValue, value))
         {
            return;
         }

         // Stored before posting, so the duplicate check sees the new value at once.
         mBarcodeValue = value;

         runOnUiThread(new Runnable()
         {
            @Override
            public void run()
            {
               if (qrScannedIsShowing())
               {
                  // dismissQrScanned nulls mBarcodeValue, so it is set again right after.
                  dismissQrScanned(false);
                  mBarcodeValue = value;
               }

               // Shutdown the camera and show the page to give user ability to
               // get back into the application.
               if (mPreview != null)
               {
                  mPreview.stop();
               }

               // Shows the field rather than the local, which is the latest value if another scan
               // was stored before this ran.
               mQrString.setText(mBarcodeValue);
               mQrScannedLayout.setVisibility(View.VISIBLE);
            }
         });
      }
   }

   /**
    * When the user presses Back and we are showing the QR scanned page, close
    * the QR scanned page. If we're not showing QR, then operate normally (onBackPressed causes
    * the Activity to terminate).
    */
   @Override
   public void onBackPressed()
   {
      if (qrScannedIsShowing())
      {
         dismissQrScanned(true);
      }
      else
      {
         // The alert is closed before finishing so its window is not leaked.
         if ((mAlertDialog != null) && mAlertDialog.isShowing())
         {
            mAlertDialog.dismiss();
         }
         super.onBackPressed();
      }
   }

   /**
    * Remember the qr code being scanned, if any so we can re-display it
    * in event of screen rotation
    */
   @Override
   public void onSaveInstanceState(Bundle outState)
   {
      // A value is saved only while its page is visible. A hidden page is not restored.
      if (haveQrValue() && qrScannedIsShowing())
      {
         outState.putString(BARCODE_VALUE, mBarcodeValue);
      }
      if (mAlertDialogShowing)
      {
         outState.putBoolean(ALERT_SHOWING_KEY, true);
      }
      if (mPermissionsRequestShowing)
      {
         outState.putBoolean(PERMISSION_REQUEST_SHOWING_KEY, true);
      }
      super.onSaveInstanceState(outState);
   }

   /**
    * When the user clicks on the GO button, notify the calling activity
    * so that it can use the qr code string in some way.  Then close the QR scanned
    * page, but don't restart the camera preview.
    */
   @OnClick(R.id.qr_go_button)
   public void clickGo()
   {
      // finish() does not return early, so the page below is still hidden on this path.
      if (haveQrValue())
      {
         Intent data = new Intent();
         data.putExtra(BARCODE_VALUE, mBarcodeValue);
         setResult(CommonStatusCodes.SUCCESS, data);
         finish();
      }
      // Hides the page without restarting the camera. With no value this is the only effect.
      dismissQrScanned(false);
   }

   private void dismissQrOnUiThread(final boolean startCamera)
   {
      runOnUiThread(new Runnable()
      {
         @Override
         public void run()
         {
            dismissQrScanned(startCamera);
         }
      });
   }

   private void dismissQrScanned(boolean startCamera)
   {
      // Cleared first so haveQrValue is false and the next onResume starts the camera.
      mBarcodeValue = null;
      mQrScannedLayout.setVisibility(View.GONE);

      if (startCamera)
      {
         startCameraSource();
      }
   }

   private boolean qrScannedIsShowing()
   {
      // isShown needs this view and all its ancestors to be visible while attached to a window.
      return mQrScannedLayout.isShown();
   }

   private boolean haveQrValue()
   {
      return ! TextUtils.isEmpty(mBarcodeValue);
   }
}
