/*
 * Keeps Bluetooth LE readiness state and reports it as a list of string flags. getCurrentBleStates
 * first calls initialize, which re-reads device support, the coarse location permission, the
 * adapter state and three persisted "LAUNCH_PREFS" booleans. updateBleState applies one action
 * string to the cached fields and writes the messaging and ignore choices to those preferences.
 * Between registerBluetoothBroadcastReceiver and unregisterBluetoothBroadcastReceiver, adapter
 * state broadcasts arrive through bluetoothEnabled and bluetoothDisabled, which update the cached
 * flag and notify the listener.
 */
package hp.enterprise.print.util;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import hp.enterprise.print.ble.BluetoothAdapterWrapper;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PermissionsManager implements IBluetoothStateChangedListener
{
    /**
     * updateBleState acts on the three LOCATION_* and three BLE_MESSAGING_* strings; the
     * BLUETOOTH_*, BLE_SUPPORTED, BLE_UNSUPPORTED and BLE_READY strings only appear in
     * getCurrentBleStates output.
     */
    public static final String LOCATION_PERMISSION_GRANTED = "LOCATION_PERMISSION_GRANTED";
    public static final String LOCATION_PERMISSION_NOT_GRANTED = "LOCATION_PERMISSION_NOT_GRANTED";
    public static final String LOCATION_PERMISSION_NOT_GRANTED_IGNORED_ALWAYS = "LOCATION_PERMISSION_NOT_GRANTED_IGNORED_ALWAYS";

    public static final String BLUETOOTH_ENABLED  = "BLUETOOTH_ENABLED";
    public static final String BLUETOOTH_DISABLED = "BLUETOOTH_DISABLED";

    public static final String BLE_MESSAGING_ENABLED  = "BLE_MESSAGING_ENABLED";
    public static final String BLE_MESSAGING_DISABLED = "BLE_MESSAGING_DISABLED";
    public static final String BLE_MESSAGING_IGNORED  = "BLE_MESSAGING_IGNORED" ;

    public static final String BLE_SUPPORTED   = "BLE_SUPPORTED";
    public static final String BLE_UNSUPPORTED = "BLE_UNSUPPORTED";
    /**
     * Reported only when BLE is supported, the adapter is enabled and location permission is
     * granted, all at once.
     */
    public static final String BLE_READY       = "BLE_READY";

    private BluetoothAdapterWrapper mBluetoothAdapterWrapper;
    private SharedPreferencesWrapper mSharedPrefWrapper;
    private IBleFeatureStateChangeListener mIBleFeatureStateChangeListener = null;
    /**
     * Built once in the constructor, so the same instance is registered and later unregistered.
     */
    private final BluetoothAdapterBroadcastReceiver mBluetoothAdapterBroadcastReceiver;
    private final IntentFilter mActionStateChanged;

    /**
     * Cached flags, overwritten by initialize on every getCurrentBleStates call.
     */
    private boolean mLocationPermissionIgnoredAlways;
    private boolean mLocationPermissionGranted;
    private boolean mBleMessagingDisabled;
    private boolean mBleMessagingIgnored;
    private boolean mBleSupported;
    private boolean mBluetoothEnabled;
    /**
     * Guards against registering the receiver twice or unregistering one that was never
     * registered.
     */
    private boolean mBluetoothBroadcastReceiverRegistered;

    @Inject
    public PermissionsManager(BluetoothAdapterWrapper bluetoothAdapterWrapper, SharedPreferencesWrapper sharedPreferencesWrapper)
    {
        mBluetoothAdapterWrapper = bluetoothAdapterWrapper;
        mSharedPrefWrapper = sharedPreferencesWrapper;
        // The receiver is constructed with a reference to this manager.
        mBluetoothAdapterBroadcastReceiver = new BluetoothAdapterBroadcastReceiver(this);
        mActionStateChanged = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
    }

    /**
     * Overwrites every cached flag except the registration flag. Any value set earlier by
     * updateBleState or a broadcast callback is replaced by a fresh system or preference read.
     */
    private void initialize(Context context)
    {
        //Determine if BLE is supported
        mBleSupported = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);

        //Determine if location permission is granted
        mLocationPermissionGranted = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        //Determine if Bluetooth has been enabled on the device
        mBluetoothEnabled = mBluetoothAdapterWrapper.isBluetoothAdapterEnabled();

        //Determine if BLE has been disabled by the app
        mBleMessagingDisabled = mSharedPrefWrapper.getBoolean(context, "LAUNCH_PREFS", "HAS_DISABLED_BLUETOOTH_MESSAGING", false);

        //Determine if BLE has been ignored by the user
        mBleMessagingIgnored = mSharedPrefWrapper.getBoolean(context, "LAUNCH_PREFS", "HAS_IGNORED_BLUETOOTH_MESSAGING", false);

        //Determine if Location Permissions have been ignored always
        mLocationPermissionIgnoredAlways = mSharedPrefWrapper.getBoolean(context, "LAUNCH_PREFS", "HAS_IGNORED_BLUETOOTH_PERMISSIONS", false);
    }

    /**
     * Applies one action to cached and persisted state; unknown actions are ignored. A null action
     * throws, because a Java switch on a null String throws NullPointerException.
     */
    public void updateBleState(String action, Context context)
    {
        switch (action)
        {
            // These two cases only change memory, and the next getCurrentBleStates re-checks the
            // real permission.
            case LOCATION_PERMISSION_GRANTED:
                mLocationPermissionGranted = true;
                break;
            case LOCATION_PERMISSION_NOT_GRANTED:
                mLocationPermissionGranted = false;
                break;
            // Only persisted; mLocationPermissionIgnoredAlways picks it up on the next initialize.
            case LOCATION_PERMISSION_NOT_GRANTED_IGNORED_ALWAYS:
                mSharedPrefWrapper.putBoolean(context, "LAUNCH_PREFS", "HAS_IGNORED_BLUETOOTH_PERMISSIONS", true);
                break;
            case BLE_MESSAGING_DISABLED:
                mBleMessagingDisabled = true;
                mSharedPrefWrapper.putBoolean(context, "LAUNCH_PREFS", "HAS_DISABLED_BLUETOOTH_MESSAGING", true);
                break;
            case BLE_MESSAGING_ENABLED:
                mBleMessagingDisabled = false;
                mSharedPrefWrapper.putBoolean(context, "LAUNCH_PREFS", "HAS_DISABLED_BLUETOOTH_MESSAGING", false);
                break;
            case BLE_MESSAGING_IGNORED:
                mBleMessagingIgnored = true;
                mSharedPrefWrapper.putBoolean(context, "LAUNCH_PREFS", "HAS_IGNORED_BLUETOOTH_MESSAGING", true);
                break;
            default:
                break;
        }

    }

    /**
     * Refreshes the state, then adds flags in a fixed order. For example, supported, enabled and
     * granted with no stored choices gives [BLE_READY, BLE_SUPPORTED, BLE_MESSAGING_ENABLED,
     * BLUETOOTH_ENABLED, LOCATION_PERMISSION_GRANTED]. Each supported, messaging, Bluetooth and
     * location pair always contributes exactly one member.
     */
    public ArrayList<String> getCurrentBleStates(Context context)
    {
        initialize(context);
        ArrayList<String> permissionStates = new ArrayList<>();

        if (mBleSupported && mBluetoothEnabled && mLocationPermissionGranted)
        {
            permissionStates.add(BLE_READY);
        }

        if (mBleSupported)
        {
            permissionStates.add(BLE_SUPPORTED);
        }
        else
        {
            permissionStates.add(BLE_UNSUPPORTED);
        }

        if (mBleMessagingDisabled)
        {
            permissionStates.add(BLE_MESSAGING_DISABLED);
        }
        else
        {
            permissionStates.add(BLE_MESSAGING_ENABLED);
        }
        if (mBleMessagingIgnored)
        {
            permissionStates.add(BLE_MESSAGING_IGNORED);
        }

        if (mBluetoothEnabled)
        {
            permissionStates.add(BLUETOOTH_ENABLED);
        }
        else
        {
            permissionStates.add(BLUETOOTH_DISABLED);
        }

        if (mLocationPermissionGranted)
        {
            permissionStates.add(LOCATION_PERMISSION_GRANTED);
        }
        else
        {
            permissionStates.add(LOCATION_PERMISSION_NOT_GRANTED);
        }
        if (mLocationPermissionIgnoredAlways)
        {
            permissionStates.add(LOCATION_PERMISSION_NOT_GRANTED_IGNORED_ALWAYS);
        }
        return permissionStates;
    }

    /**
     * The listener is replaced on every call, even when the receiver is already registered.
     */
    public void registerBluetoothBroadcastReceiver(Context context , IBleFeatureStateChangeListener listener )
    {
        mIBleFeatureStateChangeListener = listener;
        if( !mBluetoothBroadcastReceiverRegistered )
        {
            context.registerReceiver( mBluetoothAdapterBroadcastReceiver, mActionStateChanged );
            mBluetoothBroadcastReceiverRegistered = true;
        }
    }

    /**
     * The listener is cleared only when the receiver was registered.
     */
    public void unregisterBluetoothBroadcastReceiver(Context context)
    {
        if( mBluetoothBroadcastReceiverRegistered )
        {
            context.unregisterReceiver( mBluetoothAdapterBroadcastReceiver );
            mBluetoothBroadcastReceiverRegistered = false;
            mIBleFeatureStateChangeListener = null;
        }
    }

    /**
     * Listener notification is skipped when no listener is set.
     */
    @Override
    public void bluetoothDisabled()
    {
        mBluetoothEnabled = false;
        if( mIBleFeatureStateChangeListener != null )
        {
            mIBleFeatureStateChangeListener.stateChanged();
        }
    }

    @Override
    public void bluetoothEnabled()
    {
        mBluetoothEnabled = true;
        if( mIBleFeatureStateChangeListener != null )
        {
            mIBleFeatureStateChangeListener.stateChanged();
        }
    }

}
