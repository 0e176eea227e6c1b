/*
 * Asks for coarse location permission on Android M and later, first through a custom dialog and
 * then through the system prompt or the app settings screen. onResume decides whether to show the
 * dialog, and the continue button sets mPermissionShowing so the resume after the system prompt
 * does not show it again. onRequestPermissionsResult stores the outcome through PermissionsManager
 * and posts screen events on the bus. When the activity is started with SHOW_EXTENSION_UI_KEY
 * true, tearDownActivity also posts a request to show the extension UI before finishing.
 */
package hp.enterprise.print.ui.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Bus;

import hp.enterprise.print.R;
import hp.enterprise.print.common.Constants;
import hp.enterprise.print.eventing.events.DataScreenRequestEvent;
import hp.enterprise.print.eventing.events.ShowExtensionUIRequestEvent;
import hp.enterprise.print.util.PermissionsManager;
import hp.enterprise.print.util.SharedPreferencesWrapper;

import javax.inject.Inject;

public class BlePermissionsActivity extends BaseActivity {

  @Inject
  protected Bus mBus;
  @Inject
  protected SharedPreferencesWrapper mSharedPrefs;
  @Inject
  protected PermissionsManager mPermissionsManager;

  /**
   * Read from the launching intent's SHOW_EXTENSION_UI_KEY extra and false when that extra is
   * absent.
   */
  private boolean mShowExtUI = false;
  private Dialog mDialog;

  private static final String STATE_PERMISSION_SHOWING = "STATE_PERMISSION_SHOWING";
  /**
   * True once continue was pressed; it is saved across recreation so the dialog is not rebuilt
   * while the system prompt or the settings screen is in front.
   */
  private boolean mPermissionShowing = false;
  private static final String PACKAGE = "package:";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fragment_container_transparent);

    mShowExtUI = getIntent().getBooleanExtra("SHOW_EXTENSION_UI_KEY", false);

    if (savedInstanceState != null) {
      mPermissionShowing = savedInstanceState.getBoolean(STATE_PERMISSION_SHOWING);
    }
    getActivityComponent().inject(this);

    // Posted on every onCreate, including recreation, so the screen event is sent again after a
    // configuration change.
    mBus.post(new DataScreenRequestEvent("/ble_permissions/"));
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    savedInstanceState.putBoolean(STATE_PERMISSION_SHOWING, mPermissionShowing);
    super.onSaveInstanceState(savedInstanceState);
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Does nothing while the permission flow is under way or the dialog is already up; otherwise
    // each resume would build another dialog on top of the first.
    if (!mPermissionShowing && (mDialog == null || !mDialog.isShowing())) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {

          mDialog = new Dialog(this);
          mDialog.setContentView(R.layout.layout_ble_permissions_pop_up);
          mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
          // The dialog is three quarters of the screen width, e.g. a 1080 px wide screen gives 810
          // px; the height wraps the content.
          mDialog.getWindow().setLayout((int) (getResources().getDisplayMetrics
                  ().widthPixels * 0.75),
                  ViewGroup.LayoutParams.WRAP_CONTENT);

          mDialog.show();

          mDialog.findViewById(R.id.ble_dialog_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Set before dismissing so the resume that follows the system prompt or settings
              // screen skips the dialog.
              mPermissionShowing = true;
              mDialog.dismiss();
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // After an earlier never-ask-again denial the system prompt would not appear, so
                // the app details settings screen opens instead and this activity finishes
                // straight away.
                if (mPermissionsManager.getCurrentBleStates(getApplicationContext())
                        .contains("LOCATION_PERMISSION_NOT_GRANTED_IGNORED_ALWAYS")) {
                  startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                          Uri.parse(PACKAGE + getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                  tearDownActivity();
                } else {
                  // The request code must match the case in onRequestPermissionsResult.
                  requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                          Constants.PERMISSIONS_REQUEST_ACCESS_COURSE_LOC);
                }
              }
            }
          });

          mDialog.findViewById(R.id.ble_dialog_not_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              mBus.post(new DataScreenRequestEvent("/ble_permissions/not_now/"));
              tearDownActivity();
            }
          });

          // A cancel, such as back or a touch outside, is treated like not now.
          mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
              mBus.post(new DataScreenRequestEvent("/ble_permissions/not_now/"));
              tearDownActivity();
            }
          });
        } else {
          // Permission already granted, so there is nothing to ask and the activity finishes at
          // once.
          tearDownActivity();
        }
      } else { //below Android Marshmallow
        tearDownActivity();
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    if (mDialog != null && mDialog.isShowing()) {
      mDialog.dismiss();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {

    switch (requestCode) {
      case Constants.PERMISSIONS_REQUEST_ACCESS_COURSE_LOC:
        // An empty grantResults array, which the system may deliver when the request is
        // interrupted, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          mPermissionsManager.updateBleState(
                  "LOCATION_PERMISSION_GRANTED", getApplicationContext());
          mBus.post(new DataScreenRequestEvent("/ble_permissions/enabled/"));
        } else {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // After a denial, a false rationale result means the user chose not to be asked again.
            // Storing the ignored-always state sends the next continue press to the settings
            // screen instead.
            if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
              mPermissionsManager.updateBleState(
                      "LOCATION_PERMISSION_NOT_GRANTED_IGNORED_ALWAYS",
                      getApplicationContext());
            } else {
              mPermissionsManager.updateBleState(
                      "LOCATION_PERMISSION_NOT_GRANTED", getApplicationContext());
              mBus.post(new DataScreenRequestEvent("/ble_permissions/enable/denied"));
            }
          }
        }
        break;
      default:
        break;
    }

    // Runs for every request code and outcome, so the activity closes after the system prompt
    // whatever the answer.
    tearDownActivity();
  }

  private void tearDownActivity() {
    if (mShowExtUI) {
      // Posted before finish so bus subscribers can react while this activity closes.
      mBus.post(new ShowExtensionUIRequestEvent());
    }
    finish();
  }
}
