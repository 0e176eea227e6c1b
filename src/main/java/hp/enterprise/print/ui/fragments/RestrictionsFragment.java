package hp.enterprise.print.ui.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.CheckBox;

import hp.enterprise.print.R;
import hp.enterprise.print.ui.activities.BaseActivity;
import hp.enterprise.print.util.ManagedConfigurationsHelper;
import hp.enterprise.print.util.SharedPreferencesWrapper;

import javax.inject.Inject;

/**
 * Superclass for getting restrictions.
 */
public class RestrictionsFragment extends TrackingFragment {

    /**
     * Set by the activity component inside onCreate. It stays null until then, so displayEula must
     * not run before onCreate.
     */
    @Inject
    SharedPreferencesWrapper mSharedPrefs;
    /*
     Android For Work features are only supported on Lollipop and above.
     */
    public boolean mAndroidForWorkSupported = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    /**
     * IntentFilter for restrictions changes.
     */
    private IntentFilter mRestrictionsFilter;
    /**
     * Indicates if HP opt out mechanism is managed via MDM - disabling the option of showing the EULA.
     */
    public boolean mEulaAcceptAndSkipEndUserLicenseAgreement;
    /**
     * Indicates if HP opt in mechanism is managed via MDM - Boolean if opted in,
     * null if not configured via MDM.
     */
    public Boolean mManagedAllowAnonymousUsageDataCollection;
    /**
     * Broadcast receiver that is called when restrictions are changed after signup is complete.
     */
    private BroadcastReceiver mRestrictionsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onRestrictionsBroadcastReceive(context);
        }
    };

    /**
     * @see android.support.v4.app.Fragment#onCreate(Bundle)
     * Set up listeners for restriction changes.
     */
    @SuppressLint("InlinedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize restrictions if device is at least Lollipop to listen for restrictions received notification.
        if (mAndroidForWorkSupported) {
            // The filter is built only when the flag is set. It is used only under the same flag,
            // so it is never null when registered.
            mRestrictionsFilter = new IntentFilter(Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED);
        }
        ((BaseActivity) getActivity()).getActivityComponent().inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restrictions are re-read on every resume. The receiver is unregistered while paused, so
        // changes made in that window arrive only here.
        initRestrictions(getContext());
        if (mAndroidForWorkSupported) {
            // The receiver is registered in onResume and unregistered in onPause under the same
            // flag. Keep the pair matched: unregistering a receiver that was never registered
            // throws IllegalArgumentException.
            getActivity().registerReceiver(mRestrictionsReceiver, mRestrictionsFilter);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAndroidForWorkSupported) {
            getActivity().unregisterReceiver(mRestrictionsReceiver);
        }
    }

    /**
     * Get restrictions that came in after activity has been created.
     *
     * @param context
     */
    public void onRestrictionsBroadcastReceive(Context context) {
        // Runs on the main thread. It refreshes both fields so the next displayEula call sees the
        // new values.
        initRestrictions(context);
    }

    @Override
    @Nullable
    protected String getAnalyticsName() {
        return null;
    }

    /**
     * Restriction: "Bypass T&C dialog"
     * If restriction is set to true, then this v of the mobile app will never display ToS.
     * If set to true and restriction "Application Opt-in analytics" is set to true,
     * then mobile app will opt-in to analytics but not show any user dialog with ToS.
     */
    public void initRestrictions(Context context) {
        // Both restriction fields are current only after this runs. The first run is in onResume,
        // not onCreate.
        mEulaAcceptAndSkipEndUserLicenseAgreement = ManagedConfigurationsHelper.getEulaAcceptAndSkipEndUserLicenseAgreementKeyValue(context);

        /*
        Restriction: Application Opt-In/Out analytics
        If set to true, mobile app will opt-in user to analytics.
        */
        mManagedAllowAnonymousUsageDataCollection = ManagedConfigurationsHelper.enableAnalyticsAllowAnonymousUsageDataCollectionBasedOnRestrictions(context);
    }

    /**
     * Function to handle Bypass T&C dialog functionality.
     * Here we check whether to show EULA. If Bypass EULA is true, (even though Application Opt-in analytics
     * may also be true or false) we preset shared preferences to user accepting ToS.
     * (This ensures that all analytics posts have opt-in info applied based on restriction)
     * We also enable or disable analytics within this function based on "Application Opt-in analytics" restriction.
     *
     * @return boolean
     */
    public boolean displayEula() {
        // Returns true and writes nothing when the bypass restriction is off. When bypass is on,
        // the opt-in value is stored, three acceptance flags are set, and false is returned.
        boolean mShowEula = true;
        // if T&C bypass set to true, we don't display EULA
        if(mEulaAcceptAndSkipEndUserLicenseAgreement) {
            // The opt-in value has three states. TRUE or FALSE from the restriction is stored as
            // given. Null means the restriction is not configured, and opt-in then defaults to
            // true.
            if(mManagedAllowAnonymousUsageDataCollection != null) {
                mSharedPrefs.putBoolean(
                        getActivity().getApplicationContext(),
                        "LAUNCH_PREFS",
                        "KEY_HP_ANALYTICS_OPTED_IN",
                        mManagedAllowAnonymousUsageDataCollection);
            } else { // manage auto optin to HP Analytics if restriction not set by IT admin
                mSharedPrefs.putBoolean(
                        getActivity().getApplicationContext(),
                        "LAUNCH_PREFS",
                        "KEY_HP_ANALYTICS_OPTED_IN",
                        true);
            }
            // These three acceptance flags are set to true whatever the opt-in value is. An admin
            // who opts out still gets the dialog treated as accepted.
            mSharedPrefs.putBoolean(
                    getActivity().getApplicationContext(),
                    "LAUNCH_PREFS",
                    "HAS_ACCEPTED_HP_ANALYTICS",
                    true);
            mSharedPrefs.putBoolean(
                    getActivity().getApplicationContext(),
                    "LAUNCH_PREFS",
                    "HAS_ACCEPTED_HP_EULA_AND_ANALYTICS",
                    true);
            mSharedPrefs.putBoolean(
                    getActivity().getApplicationContext(),
                    "LAUNCH_PREFS",
                    "HAS_ACCEPTED_EULA",
                    true);
            mShowEula = false;
        }
        return(mShowEula);
    }

    /**
     * Function to manage analytics checkbox based on restrictions.
     * It is called if restriction(s) are managed by MDM
     * @param mContext
     * @param mManagedAllowAnonymousUsageDataCollection
     * @param mCbxHPAnalytics
     */
    public void initAnalyticsCheckbox(Context mContext, Boolean mManagedAllowAnonymousUsageDataCollection, CheckBox mCbxHPAnalytics) {
        // The parameter hides the field of the same name, so the caller decides which value
        // applies. Non-null means managed: a different text colour and the managed state. Null
        // means the default colour and checked.
        if(mManagedAllowAnonymousUsageDataCollection != null) {
            mCbxHPAnalytics.setTextColor(ContextCompat.getColor(mContext, R.color.text_grey_2_50percent_80_525252));
            mCbxHPAnalytics.setChecked(mManagedAllowAnonymousUsageDataCollection);
        } else {
            mCbxHPAnalytics.setTextColor(ContextCompat.getColor(mContext, R.color.text_grey_2_525252));
            mCbxHPAnalytics.setChecked(true);
        }
        if(mManagedAllowAnonymousUsageDataCollection != null) {
            mCbxHPAnalytics.setChecked(mManagedAllowAnonymousUsageDataCollection);
        } else {
            // default to true to auto optin to analytics if restriction is not set by IT admin
            mCbxHPAnalytics.setChecked(true);
        }
    }

    /**
     * Create message based on the message, button name and dialog cancellable.
     */
    public AlertDialog showAlertDialog(boolean cancelable, DialogInterface.OnClickListener onClickListener) {
        // Uses getContext(), so the fragment must be attached when this is called.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setMessage(getContext().getString(R.string.Enterprise_Disable_User_Editable_Settings_IT_Notification));
        alertDialogBuilder.setPositiveButton(getContext().getString(R.string.done),onClickListener);
        // Passing false leaves the positive button as the only way to close the dialog.
        alertDialogBuilder.setCancelable(cancelable);
        return alertDialogBuilder.create();
    }
}
