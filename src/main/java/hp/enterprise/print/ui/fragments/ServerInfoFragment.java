/*
 * Lets the user enter up to two DNS servers and two search domains, checks each field against a
 * regex, and exchanges the values with other components through permission-guarded broadcasts and
 * bus events. On the first resume after creation it fills the fields from shared preferences and
 * broadcasts a request for the current config. Bus events then either refill and validate the
 * fields, or mark the settings as managed and show a dialog that only leaves the screen. Verify
 * broadcasts the valid field values and shows progress, and the response marks matching fields
 * with checks. Bus events are handled only between onResume and onPause.
 */
package hp.enterprise.print.ui.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.otto.Subscribe;

import hp.enterprise.print.R;
import hp.enterprise.print.eventing.events.ConfigSettingsUpdateRequestEvent;
import hp.enterprise.print.eventing.events.DataScreenRequestEvent;
import hp.enterprise.print.eventing.events.DnsValidateCancelResponseEvent;
import hp.enterprise.print.eventing.events.DnsValidateInProgressResponseEvent;
import hp.enterprise.print.eventing.events.DnsValidateResponseEvent;
import hp.enterprise.print.eventing.events.ManagedSettingsResponseEvent;
import hp.enterprise.print.ui.activities.BaseActivity;
import hp.enterprise.print.ui.activities.DashboardActivity;
import hp.enterprise.print.ui.custom.CheckboxEditText;
import hp.enterprise.print.ui.custom.CheckboxTextView;
import hp.enterprise.print.ui.interfaces.IBaseActivity;
import hp.enterprise.print.util.SharedPreferencesWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Serves as the progress dialog's cancel callback, the dashboard's back-press hook and the focus
 * listener for all four input fields.
 */
public class ServerInfoFragment extends RestrictionsFragment implements ProgressDialogFragment.ICustomDialogCancelListener,
        DashboardActivity.OnBackPressedListener, View.OnFocusChangeListener {
    public static final String IP_ADDRESS_PATTERN = "^:*[0-9a-fA-F]+(:+[0-9a-fA-F]+)*:*$|" +
            "^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])$"; /*match ipv4 and ipv6*/
    /**
     * The lookahead limits the whole name to 1–255 characters. Each dot-separated label starts and
     * ends with a letter or digit, may contain hyphens inside, and is at most 63 characters long.
     * One trailing dot is allowed. "corp.example.com." matches; "-corp.com" does not.
     */
    public static final String HOSTNAME_PATTERN =
            "^(?=.{1,255}$)[0-9A-Za-z](?:(?:[0-9A-Za-z]|-){0,61}[0-9A-Za-z])?"
                    + "(?:\\.[0-9A-Za-z](?:(?:[0-9A-Za-z]|-){0,61}[0-9A-Za-z])?)*\\.?$";
    @BindView(R.id.coordinator)
    protected CoordinatorLayout mCoordinator;
    @BindView(R.id.verify_btn)
    protected TextView mVerify;
    @BindView(R.id.dns_server_et1)
    protected CheckboxEditText mDnsServerEt1;
    @BindView(R.id.dns_server_et2)
    protected CheckboxEditText mDnsServerEt2;
    @BindView(R.id.search_domain_et1)
    protected CheckboxEditText mSearchDomainEt1;
    @BindView(R.id.search_domain_et2)
    protected CheckboxEditText mSearchDomainEt2;
    @BindView(R.id.system_dns_server_tv)
    protected CheckboxTextView mSystemDnsServerTV;
    @BindView(R.id.system_search_domain_tv)
    protected CheckboxTextView mSystemSearchDomainTv;
    /**
     * Created once in createProgressDialog and kept because the instance is retained. showProgress
     * and dismissProgress assume onCreateView has already set it.
     */
    ProgressDialogFragment mProgressDialogFragment;
    @Inject
    SharedPreferencesWrapper mSharedPrefs;
    IBaseActivity mBaseActivity;
    // set on creation so the first resume loads the stored settings
    boolean mIsNewInstance = false;
    private AlertDialog mManagedSettingsDialog;
    /**
     * Set by handleManagedSettingsResponseEvent and never cleared here, so every later onResume
     * shows the managed-settings dialog again.
     */
    boolean mManagedSettings = false;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement IBaseActivity.
        mBaseActivity = (IBaseActivity) getActivity();
    }

    public static ServerInfoFragment newInstance() {
        ServerInfoFragment fragment = new ServerInfoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseActivity) getActivity()).getActivityComponent().inject(this);

        // With the instance retained, onCreate runs only once across configuration changes.
        // mIsNewInstance is therefore true only before the very first resume, and fields such as
        // mManagedSettings survive a rotation.
        setRetainInstance(true);
        mIsNewInstance = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_server_info, container, false);
        // The unbinder is kept so onDestroyView can release the view references when the view goes
        // away while this instance lives on.
        unbinder = ButterKnife.bind(this, view);
        String invalidIp = getContext().getString(R.string.invalid_ip);
        String invalidDomain = getContext().getString(R.string.invalid_domain);
        mDnsServerEt1.setInputPattern(IP_ADDRESS_PATTERN, invalidIp);
        mDnsServerEt2.setInputPattern(IP_ADDRESS_PATTERN, invalidIp);
        mSearchDomainEt1.setInputPattern(HOSTNAME_PATTERN, invalidDomain);
        mSearchDomainEt2.setInputPattern(HOSTNAME_PATTERN, invalidDomain);
        // Any field gaining focus calls onFocusChange, which clears the check marks from the
        // previous verification.
        mDnsServerEt1.setCustomFocusChangeListener(this);
        mDnsServerEt2.setCustomFocusChangeListener(this);
        mSearchDomainEt1.setCustomFocusChangeListener(this);
        mSearchDomainEt2.setCustomFocusChangeListener(this);
        // Because of the null check in createProgressDialog, the dialog from an earlier view is
        // reused.
        createProgressDialog();
        return view;
    }

    private void createProgressDialog() {
        if (mProgressDialogFragment == null) {
            mProgressDialogFragment = ProgressDialogFragment.newInstance(R.string.verifying);
            mProgressDialogFragment.setCancelCallbackListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        ActionBar ab = ((BaseActivity) getActivity()).getSupportActionBar();
        if (ab != null) {
            ab.setTitle(R.string.jetadvantage_connect);
        }
        // Registered here and unregistered in onPause, so events posted while paused are not
        // delivered to this fragment.
        mBus.register(this);

        if (mIsNewInstance) {
            // Stored values are shown first. A later ConfigSettingsUpdateRequestEvent for
            // unmanaged settings overwrites them with the values in the event.
            updateUIFromSharedPrefs();
            Intent intent = new Intent("hp.enterprise.print.intent.ACTION_GET_CONFIG_SETTINGS");
            sendBroadcast(intent);
            mIsNewInstance = false;
        }
        // onDestroyView dismissed any earlier dialog, so a new one is built on each resume once
        // settings are managed. It is not cancelable, so its button, which backs out of the
        // screen, is the only way to close it.
        if (mManagedSettings) {
            //let's show managed settings dialog
            mManagedSettingsDialog = showAlertDialog(false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getActivity().onBackPressed();
                }
            });
            mManagedSettingsDialog.show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mBus.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the dialog from outliving the view's window. onResume builds a new
        // one if mManagedSettings is set.
        if (mManagedSettingsDialog != null) {
            mManagedSettingsDialog.dismiss();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick(R.id.verify_btn)
    public void onVerify() {
        // Progress is shown before the request goes out. A validate response or a cancel response
        // hides it.
        showProgress();
        validateDnsSettings();
    }

    @Subscribe
    public void handleManagedSettingsResponseEvent(ManagedSettingsResponseEvent event) {
        // The flag set below lets onResume show the dialog again after the view is rebuilt.
        mManagedSettingsDialog = showAlertDialog(false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getActivity().onBackPressed();
            }
        });
        mManagedSettingsDialog.show();
        mManagedSettings = true;
    }

    /**
     * A broadcast is sent when cancel action is taken from service
     *
     * @param event
     */
    @Subscribe
    public void handleDnsValidateCancelResponseEvent(DnsValidateCancelResponseEvent event) {
        dismissProgress();
    }


    /**
     * A broadcast is sent which provided list of valid DNS and search domains.
     * If values in UI match we notify user by displaying green checks
     * if valid data is empty we inform the user that there was some problem in verifying data
     *
     * @param event this provides list of valid dns and search domains
     */
    @Subscribe
    public void handleDnsValidateResponseEvent(DnsValidateResponseEvent event) {
        Timber.d("handleDnsValidateResponseEvent");
        dismissProgress();
        updateUIsWithValidResults(event.getDnss(), event.getDomains());
    }

    @Subscribe
    public void handleDnsValidateInProgressResponseEvent(DnsValidateInProgressResponseEvent event) {
        showProgress();
    }

    @Subscribe
    public void handleConfigSettingsUpdateRequestEvent(ConfigSettingsUpdateRequestEvent event) {
        // Managed settings arrive through ManagedSettingsResponseEvent. Here, only unmanaged
        // config refills the four fields and starts a validation at once, as pressing Verify
        // would.
        if (!event.getManagedSettings()) {
            showProgress();
            updateUIsFromCollections(event.getAddresses(), event.getDomains());
            validateDnsSettings();
        }
    }

    private void updateUIFromSharedPrefs() {
        // Read up values in shared preferences and pre fill editTexts
        Set<String> dnsConfigSet = mSharedPrefs.getStringSet(getContext(),
                "psp_settings", "dns-ip-addressses", null);
        Set<String> searchDomainSet = mSharedPrefs.getStringSet(getContext(),
                "psp_settings", "dns-search-domains", null);

        updateUIsFromCollections(dnsConfigSet, searchDomainSet);
    }

    private void updateUIsFromCollections(Collection<String> dnsConfigSet, Collection<String> searchDomainSet) {
        // Clearing all four first means that a field with no value in the new collections ends up
        // empty rather than keeping stale text.
        mDnsServerEt1.setText("");
        mDnsServerEt2.setText("");
        mSearchDomainEt1.setText("");
        mSearchDomainEt2.setText("");

        if (dnsConfigSet != null && dnsConfigSet.size() > 0) {
            List<String> dnsListForPrefs = new ArrayList<>();
            dnsListForPrefs.addAll(dnsConfigSet);
            // Only the first two entries after reversing are shown. For a collection that iterates
            // as a, b, c, the reversed list is c, b, a, so field 1 gets c, field 2 gets b, and a
            // is dropped.
            Collections.reverse(dnsListForPrefs);
            mDnsServerEt1.setText(dnsListForPrefs.get(0));
            if (dnsListForPrefs.size() > 1) {
                mDnsServerEt2.setText(dnsListForPrefs.get(1));
            }
        }

        if (searchDomainSet != null && searchDomainSet.size() > 0) {
            List<String> searchListForPrefs = new ArrayList<>();
            searchListForPrefs.addAll(searchDomainSet);
            Collections.reverse(searchListForPrefs);
            mSearchDomainEt1.setText(searchListForPrefs.get(0));
            if (searchListForPrefs.size() > 1) {
                mSearchDomainEt2.setText(searchListForPrefs.get(1));
            }
        }
    }

    /**
     * Trigger validate action by sending broadcast
     */
    private void validateDnsSettings() {
        // These extra keys differ from the preference keys that onBackPressed uses for the
        // set-config broadcast.
        Intent intent = getIntentFromUI("org.androidprinting.intent.ACTION_VALIDATE_DNS_SETTINGS",
                "settings.discovery.server_ips",
                "settings.discovery.search_domains");
        sendBroadcast(intent);
    }

    private void updateUIsWithValidResults(Collection<String> dnsValidResults, Collection<String> searchValidResults) {
        clearValidStates();

        // When the DNS result list is empty or null, the search-domain results are not examined.
        // Both counts are reported as 0 and a yellow "could not verify" snackbar is shown.
        if (dnsValidResults == null || dnsValidResults.size() == 0) {
            Timber.d("updateUIsWithValidResults: IF");
            mBus.post(new DataScreenRequestEvent(String.format(Locale.ENGLISH, "/server_configure/result/?user_count=%1$d&system_count=%2$d", 0, 0)));

            showSnackbar(R.string.could_not_verify, R.color.yellow_ffad49);
        } else {
            Timber.d("updateUIsWithValidResults: ELSE");
            int userInputCount = 0;
            int systemSettingsCount = 0;
            if (dnsValidResults.size() > 0) {
                for (String validateResult : dnsValidResults) {
                    if (TextUtils.equals(validateResult, mDnsServerEt1.getText().toString())) {
                        mDnsServerEt1.showValid();
                        userInputCount++;
                    } else if (TextUtils.equals(validateResult, mDnsServerEt2.getText().toString())) {
                        mDnsServerEt2.showValid();
                        userInputCount++;
                    } else {
                        mSystemDnsServerTV.setVisibility(View.VISIBLE);
                        systemSettingsCount++;
                    }
                }
            }

            if (searchValidResults != null) {
                for (String validateResult : searchValidResults) {
                    if (TextUtils.equals(validateResult, mSearchDomainEt1.getText().toString())) {
                        mSearchDomainEt1.showValid();
                        userInputCount++;
                    } else if (TextUtils.equals(validateResult, mSearchDomainEt2.getText().toString())) {
                        mSearchDomainEt2.showValid();
                        userInputCount++;
                    } else {
                        mSystemSearchDomainTv.setVisibility(View.VISIBLE);
                        systemSettingsCount++;
                    }
                }
            }
            // Both counts add up matches from the DNS and search-domain lists together.
            mBus.post(new DataScreenRequestEvent(String.format(Locale.ENGLISH, "/server_configure/result/?user_count=%1$d&system_count=%2$d", userInputCount, systemSettingsCount)));
            showSnackbar(R.string.dns_server_and_search_domain_verified, R.color.green_33b14e);
        }
    }

    /**
     * @param action              Action name provides sending broadcast with action name
     * @param dnsAddressesKey     key (case sensitive) is used to send dns addresses
     * @param dnsSearchDomainsKey key (case sensitive) is used to send dns search domains
     * @return intent carrying the valid values from the UI
     */
    @NonNull
    private Intent getIntentFromUI(String action, String dnsAddressesKey, String dnsSearchDomainsKey) {
        Intent intent = new Intent(action);
        // Collect values and put them in the intent

        String dnsEditText1 = mDnsServerEt1.isValid() ? mDnsServerEt1.getText().toString() : null;
        String dnsEditText2 = mDnsServerEt2.isValid() ? mDnsServerEt2.getText().toString() : null;
        ArrayList<String> dnsList = new ArrayList<>();
        if (!TextUtils.isEmpty(dnsEditText1)) {
            dnsList.add(dnsEditText1);
        }
        if (!TextUtils.isEmpty(dnsEditText2)) {
            dnsList.add(dnsEditText2);
        }
        // The extra is always present, even as an empty array when no field qualifies.
        intent.putExtra(dnsAddressesKey, dnsList.toArray(new String[dnsList.size()]));

        String searchDomainEt1 = mSearchDomainEt1.isValid() ? mSearchDomainEt1.getText().toString() : null;
        String searchDomainEt2 = mSearchDomainEt2.isValid() ? mSearchDomainEt2.getText().toString() : null;
        ArrayList<String> searchDomainArray = new ArrayList<>();
        if (!TextUtils.isEmpty(searchDomainEt1)) {
            searchDomainArray.add(searchDomainEt1);
        }
        if (!TextUtils.isEmpty(searchDomainEt2)) {
            searchDomainArray.add(searchDomainEt2);
        }
        intent.putExtra(dnsSearchDomainsKey, searchDomainArray.toArray(new String[searchDomainArray.size()]));

        //send analytics when action is validate
        if (TextUtils.equals(action, "org.androidprinting.intent.ACTION_VALIDATE_DNS_SETTINGS")) {
            mBus.post(new DataScreenRequestEvent(String.format(Locale.ENGLISH, "/server_configure/request/?dns_count=%1$d&domain_count=%2$d", dnsList.size(), searchDomainArray.size())));
        }

        return intent;
    }

    private void showSnackbar(int strId, int colorId) {
        // The snackbar is anchored to the coordinator, so it fails if the view is not bound.
        Snackbar mySnackbar = Snackbar.make(mCoordinator, strId, Snackbar.LENGTH_LONG);
        View sbView = mySnackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(getActivity(), colorId));
        TextView tv = (TextView) sbView.findViewById(R.id.snackbar_text);
        tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.whitest_ffffff));
        mySnackbar.show();
    }

    @OnClick(R.id.done_button)
    public void done() {
        dismissKeyboard();
        getActivity().onBackPressed();
    }

    private void dismissKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mCoordinator.getWindowToken(), 0);
    }

    private void showProgress() {
        // The visibility check stops repeated in-progress events from showing a second copy of the
        // same dialog.
        if (!mProgressDialogFragment.isVisible()) {
            mProgressDialogFragment.show(getActivity().getSupportFragmentManager(), "progress");
        }
    }

    private void dismissProgress() {
        mProgressDialogFragment.dismiss();
    }

    /**
     * Called when progress is to be cancelled
     */
    @Override
    public void onCustomDialogCancel() {
        // The other side answers with a DnsValidateCancelResponseEvent, and its handler hides the
        // progress dialog.
        sendBroadcast(new Intent("org.androidprinting.intent.ACTION_CANCEL_VALIDATE_DNS_SETTINGS"));
    }

    /**
     * This callback updates shared preferences values when user hits onBackPressed
     */
    @Override
    public void onBackPressed() {
        // Collect values and update the prefs
        Intent intent = getIntentFromUI("hp.enterprise.print.intent.ACTION_SET_CONFIG_SETTINGS",
                "dns-ip-addressses",
                "dns-search-domains");

        sendBroadcast(intent);
    }

    private void sendBroadcast(Intent intent) {
        // Only receivers holding this permission get the intent. The application context is used
        // rather than the activity itself.
        getActivity().getApplicationContext().sendBroadcast(intent, "hp.enterprise.print.extension.permission");
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Timber.d("onFocusChange: " + hasFocus);
        // Editing any field makes earlier check marks stale, so they are removed as soon as a
        // field gains focus.
        if (hasFocus) {
            clearValidStates();
        }
    }

    /**
     * Clears check marks and hides both system-setting notes. Runs before every new result is
     * drawn, so only the latest verification is shown.
     */
    private void clearValidStates() {
        mDnsServerEt1.hideValid();
        mDnsServerEt2.hideValid();
        mSearchDomainEt1.hideValid();
        mSearchDomainEt2.hideValid();

        mSystemDnsServerTV.setVisibility(View.GONE);
        mSystemSearchDomainTv.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    protected String getAnalyticsName() {
        // This is the same path prefix used in the request and result paths posted to the bus.
        return "/server_configure/";
    }
}
