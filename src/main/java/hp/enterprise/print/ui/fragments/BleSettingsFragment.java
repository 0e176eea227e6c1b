/*
 * Runs the Bluetooth setup screen, which has a prompt to grant coarse location, a prompt to switch
 * Bluetooth on and a checkbox for Bluetooth messaging. PermissionsManager supplies the state as a
 * list of string flags. prepareBleViews maps each flag onto a view; it runs on resume, on each
 * stateChanged callback and after a permission result. User actions change the adapter or the
 * stored flags and post a DataScreenRequestEvent with a path under /configure_ble/. The receiver
 * is registered in onResume and removed in onPause.
 */
package hp.enterprise.print.ui.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import hp.enterprise.print.R;
import hp.enterprise.print.ble.BluetoothAdapterWrapper;
import hp.enterprise.print.common.Constants;
import hp.enterprise.print.eventing.events.DataScreenRequestEvent;
import hp.enterprise.print.ui.activities.BaseActivity;
import hp.enterprise.print.util.IBleFeatureStateChangeListener;
import hp.enterprise.print.util.PermissionsManager;
import hp.enterprise.print.util.SharedPreferencesWrapper;

import java.util.ArrayList;

import javax.inject.Inject;

public class BleSettingsFragment extends TrackingFragment implements IBleFeatureStateChangeListener{

    /*=============================================
        Member Variables
      =============================================*/
    private static final String PACKAGE = "package:";

    @Inject
    SharedPreferencesWrapper mSharedPrefs;
    @Inject
    PermissionsManager mPermissionsManager;
    @Inject
    BluetoothAdapterWrapper mBluetoothAdapterWrapper;

    @BindView(R.id.bluetooth_setting_tv)
    protected TextView mBluetoothEnableTV;
    @BindView(R.id.ble_permissions_settings_tv)
    protected TextView mPermissionsEnableTV;
    @BindView(R.id.bluetooth_messaging_checkbox)
    protected CheckBox mBleMessagingCheckbox;

    /**
     * Set in onCreateView and released in onDestroyView; it is null whenever no view is bound.
     */
    private Unbinder unbinder;

    /*==============================================
        Static Factory Methods
      =============================================*/

    public static BleSettingsFragment newInstance() {
        BleSettingsFragment fragment = new BleSettingsFragment();
        Bundle args = new Bundle();
        // An empty Bundle is set; this class reads no arguments from it.
        fragment.setArguments(args);
        return fragment;
    }

    /*==============================================
        BaseFragment Implementation
      =============================================*/

    @Override
    public void onCreate(Bundle savedInstaceState) {
        super.onCreate(savedInstaceState);
        ((BaseActivity) getActivity()).getActivityComponent().inject(this);
        // A retained instance skips onCreate on configuration changes, so injection runs once
        // while onCreateView and onDestroyView still run for each new view.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_configure_ble, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check lets onDestroyView run safely when no binding exists. Clearing the
        // reference stops a second unbind, which would throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // The views are re-synced on every resume because states may have changed while the
        // fragment was paused.
        mPermissionsManager.registerBluetoothBroadcastReceiver(getContext(), this);
        prepareBleViews();
    }

    @Override
    public void onPause(){
        super.onPause();
        // This pairs with the registration in onResume, so stateChanged is only requested while
        // the fragment is resumed.
        mPermissionsManager.unregisterBluetoothBroadcastReceiver(getContext());
    }

    @Override
    public void stateChanged() {
        prepareBleViews();
    }

    /*==============================================
        UI Triggers
      =============================================*/

    //Triggers the request permissions prompt to ask user for location data
    //After the user selects "don't ask again", opens the app settings instead.
    @OnClick(R.id.ble_permissions_settings_tv)
    public void onLocationPermissionsTVClicked() {
        // Below Android M no runtime request is made and no event is posted; the prompt is only
        // hidden.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This checks the flag stored by an earlier onRequestPermissionsResult, not the live
            // permission.
            if(mPermissionsManager.getCurrentBleStates(getContext()).contains("LOCATION_PERMISSION_NOT_GRANTED_IGNORED_ALWAYS")) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse(PACKAGE+getContext().getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                // The request code must match the case in onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        Constants.PERMISSIONS_REQUEST_ACCESS_COURSE_LOC);
            }
            // The event is posted in both branches, whichever screen the user is sent to.
            mBus.post(new DataScreenRequestEvent("/configure_ble/ENABLE_LOCATION/"));
        }
        // The prompt is hidden at once, before any result arrives. prepareBleViews shows it again
        // if the result later stores LOCATION_PERMISSION_NOT_GRANTED.
        mPermissionsEnableTV.setVisibility(View.GONE);
    }

    //Enables the bluetooth adapter if it is currently off
    @OnClick(R.id.bluetooth_setting_tv)
    public void onBluetoothTVClicked() {
        // If the adapter is already on, nothing is posted. The event is posted only when
        // enableBluetoothAdapter reports success, but the prompt is hidden in every case.
        if(!mBluetoothAdapterWrapper.isBluetoothAdapterEnabled()){
            if(mBluetoothAdapterWrapper.enableBluetoothAdapter()) {
                mBus.post(new DataScreenRequestEvent("/configure_ble/ENABLE_BLUETOOTH/"));
            }
        }
        mBluetoothEnableTV.setVisibility(View.GONE);
    }

    @OnCheckedChanged(R.id.bluetooth_messaging_checkbox)
    public void onBleMessagingCheckboxClicked(boolean isChecked){
        // prepareBleViews calls setChecked, so restoring a flag that differs from the checkbox
        // also runs this method, stores the flag again and posts the event.
        if(isChecked) {
            mPermissionsManager.updateBleState("BLE_MESSAGING_ENABLED", getContext());
            mBus.post(new DataScreenRequestEvent("/configure_ble/SHOW_MESSAGES/"));
        } else {
            mPermissionsManager.updateBleState("BLE_MESSAGING_DISABLED", getContext());
            mBus.post(new DataScreenRequestEvent("/configure_ble/HIDE_MESSAGES/"));
        }
    }

    /*==============================================
        Callback handlers for permission request
      =============================================*/

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {

            case Constants.PERMISSIONS_REQUEST_ACCESS_COURSE_LOC: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mPermissionsManager.updateBleState("LOCATION_PERMISSION_GRANTED", getContext());
                } else {
                    // A denial below M stores no flag, so the views keep their current state.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // User selected "don't ask again".
                        if(!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)){
                            mPermissionsManager.updateBleState("LOCATION_PERMISSION_NOT_GRANTED_IGNORED_ALWAYS", getContext());
                        } else {
                            // Permission denied, but it may be requested again.
                            mPermissionsManager.updateBleState("LOCATION_PERMISSION_NOT_GRANTED", getContext());
                        }
                    }
                }
                // This runs for every outcome of this request code, so the location prompt matches
                // the newly stored flag.
                prepareBleViews();
                break;
            }
        }
    }

    /*==============================================
        Analytics Helpers
      =============================================*/

    @Nullable
    @Override
    protected String getAnalyticsName() {
        return "/configure_ble/";
    }

    /*==============================================
        Helpers
      =============================================*/

    private void prepareBleViews(){
        // Flags are applied in list order, so if opposing flags both appear, the later one wins. A
        // flag with no case below, such as LOCATION_PERMISSION_NOT_GRANTED_IGNORED_ALWAYS, changes
        // nothing, and an empty list leaves every view as it was.
        ArrayList<String> bleFeatureStates = mPermissionsManager.getCurrentBleStates(getContext());
        for(String bleState: bleFeatureStates) {
            switch (bleState) {
                case "LOCATION_PERMISSION_GRANTED":
                    mPermissionsEnableTV.setVisibility(View.GONE);
                    break;
                case "LOCATION_PERMISSION_NOT_GRANTED":
                    mPermissionsEnableTV.setVisibility(View.VISIBLE);
                    break;
                case "BLUETOOTH_ENABLED":
                    mBluetoothEnableTV.setVisibility(View.GONE);
                    break;
                case "BLUETOOTH_DISABLED":
                    mBluetoothEnableTV.setVisibility(View.VISIBLE);
                    break;
                case "BLE_MESSAGING_ENABLED":
                    mBleMessagingCheckbox.setChecked(true);
                    break;
                case "BLE_MESSAGING_DISABLED":
                    mBleMessagingCheckbox.setChecked(false);
                    break;
            }
        }
    }
}
