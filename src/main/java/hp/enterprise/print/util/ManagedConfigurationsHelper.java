/*
 * Reads managed app restrictions set by device administration and turns them into app settings.
 * Every lookup goes through getAppRestrictionsBundle, which yields null below API 21, so each
 * reader falls back to its default.
 */
package hp.enterprise.print.util;

import android.content.Context;
import android.content.RestrictionsManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;

import hp.enterprise.print.R;

public class ManagedConfigurationsHelper {


    private static final int DISABLED = 0;
    private static final int ENABLED = 1;
    private static final int USER_EDITABLE = 2;


    /**
     * Returns true only if the restriction bundle exists, contains the EULA key and that key is
     * true; otherwise false.
     */
    public static boolean getEulaAcceptAndSkipEndUserLicenseAgreementKeyValue(Context context) {
        boolean result = false;
        Bundle appRestrictions = getAppRestrictionsBundle(context);

        if (appRestrictions != null && appRestrictions.containsKey(context.getString(R.string.Eula_Accept_And_Skip_End_User_License_Agreement))) {
            result = appRestrictions.getBoolean(context.getString(R.string.Eula_Accept_And_Skip_End_User_License_Agreement), false);
        }

        return result;
    }


    /**
     * Yields DISABLED (0), ENABLED (1) or USER_EDITABLE (2); a missing key, missing bundle or
     * out-of-range value such as 7 all fall back to USER_EDITABLE.
     */
    private static int getAnalyticsAllowAnonymousUsageDataCollectionKeyValue(Context context) {
        int value = USER_EDITABLE;
        Bundle appRestrictions = getAppRestrictionsBundle(context);

        if (appRestrictions != null && appRestrictions.containsKey(
                context.getString(R.string.Analytics_Allow_Anonymous_Usage_Data_Collection))) {

            int keyValue = appRestrictions.getInt(context
                            .getString(R.string.Analytics_Allow_Anonymous_Usage_Data_Collection), USER_EDITABLE);

            if (keyValue == DISABLED || keyValue == ENABLED || keyValue == USER_EDITABLE) {
                value = keyValue;
            }

        }

        return value;
    }

    /**
     * Three-way result: false forces analytics off, true forces it on, and null leaves the choice
     * to the user.
     */
    public static Boolean enableAnalyticsAllowAnonymousUsageDataCollectionBasedOnRestrictions(Context context) {
        Boolean result = null;
        int analyticsAllowAnonymousUsageDataCollectionKey = getAnalyticsAllowAnonymousUsageDataCollectionKeyValue(context);
        switch (analyticsAllowAnonymousUsageDataCollectionKey) {
            case DISABLED:
                result = false;
                break;
            case ENABLED:
                result = true;
                break;
            case USER_EDITABLE:
                result = null;
                break;
        }
        return result;
    }


    @Nullable
    private static Bundle getAppRestrictionsBundle(Context context) {
        Bundle applicationRestrictions = null;

        // RestrictionsManager only exists from API 21, so older devices get null.
        if (Build.VERSION.SDK_INT >= 21) {
            RestrictionsManager mRestrictionsManager = (RestrictionsManager) context
                    .getSystemService(Context.RESTRICTIONS_SERVICE);
            applicationRestrictions = mRestrictionsManager.getApplicationRestrictions();
        }

        return applicationRestrictions;
    }
}
