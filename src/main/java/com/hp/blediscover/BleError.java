package com.hp.blediscover;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Encapsulates information about an error preventing expected BLE discovery functionality.
 * Instances can provide a fix intent that is designed to prompt the user to perform some action
 * that fixes the error.
 */
public class BleError {
    public static final int ERROR_MISSING_PERMISSIONS = 1;
    /**
     * The fix opens this app's details screen in system settings, where the location permission
     * can be granted.
     */
    public static final BleError PermissionsRequired = new BleError(ERROR_MISSING_PERMISSIONS) {
        private final String[] mPermissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};

        public Intent getFixIntent(final Context context) {
            final Uri packageUri = Uri.parse("package:" + context.getPackageName());
            return (new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri).addCategory(Intent.CATEGORY_DEFAULT));
        }

        public String[] getRequiredPermissions() {
            return mPermissions;
        }
    };
    public static final int ERROR_BLUETOOTH_MISSING = 2;
    public static final BleError BluetoothMissing = new BleError(ERROR_BLUETOOTH_MISSING);
    public static final int ERROR_BLUETOOTH_DISABLED = 3;
    /**
     * Every call returns the same Intent instance, whatever the context.
     */
    public static final BleError BluetoothDisabled = new BleError(ERROR_BLUETOOTH_DISABLED) {
        final Intent mBluetoothSettingsIntent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);

        public Intent getFixIntent(final Context context) {
            return (mBluetoothSettingsIntent);
        }
    };
    public static final int ERROR_BLUETOOTH_DISCOVERY = 4;
    public static final BleError BluetoothDiscoveryFailure = new BleError(ERROR_BLUETOOTH_DISCOVERY);
    private static final int ERROR_NO_SERVICE_CONNECTION = 5;
    public static final BleError NoServiceConnection = new BleError(ERROR_NO_SERVICE_CONNECTION);
    private final int mType;

    /**
     * The constructor is private, so only the predefined instances exist and equality is identity.
     * The service relies on this when comparing error lists.
     */
    private BleError(final int errorType) {
        mType = errorType;
    }

    /**
     * Gets the intent required to fix the error.
     *
     * @param context Context for attempting the fix
     * @return Intent for fixing the error
     */
    public Intent getFixIntent(final Context context) {
        // null means the error has no fix action.
        return null;
    }

    /**
     * Gets the array of required permissions (if any) for interpreting the fix intent.
     *
     * @return Array of required permissions
     */
    public String[] getRequiredPermissions() {
        // Returns an empty array rather than null when no permission is needed.
        return new String[]{};
    }

    /**
     * Gets the error type.
     *
     * @return Error type
     */
    public int getType() {
        return (mType);
    }

    /**
     * @return A String value representation of this object
     */
    @Override
    public String toString() {
        return ("BleError(" + getType() + ")");
    }
}
