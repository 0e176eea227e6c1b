/*
 * Receives broadcast replies from the PSP and turns them into Otto bus events. On each broadcast
 * it first injects the bus, then switches on the intent action. A config reply is saved as string
 * sets in the "psp_settings" preferences and posted as a settings update, with an extra
 * managed-settings event when its flag is set. The DNS validation, cancel and in-progress replies
 * are each posted as their own event, and any other action is only logged.
 */
package hp.enterprise.print.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.squareup.otto.Bus;

import hp.enterprise.print.dagger.AndroidApplication;
import hp.enterprise.print.eventing.events.ConfigSettingsUpdateRequestEvent;
import hp.enterprise.print.eventing.events.DnsValidateCancelResponseEvent;
import hp.enterprise.print.eventing.events.DnsValidateInProgressResponseEvent;
import hp.enterprise.print.eventing.events.DnsValidateResponseEvent;
import hp.enterprise.print.eventing.events.ManagedSettingsResponseEvent;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Holds no state between broadcasts besides the bus reference, which is set again on every call.
 */
public class ConfigReceiver extends BroadcastReceiver {

    /**
     * Null until the component's inject call at the start of onReceive fills it in; the
     * constructor does not set it.
     */
    @Inject
    Bus mBus;
    /**
     * Separator placed between entries by getArrayAsString.
     */
    public static final String COMMA = ",";


    public ConfigReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // get the bus cause it's not being injected otherwise
        ((AndroidApplication) context.getApplicationContext()).getApplicationComponent().inject(this);

        String action = intent.getAction();
        // Each case ends in break, so exactly one branch runs per broadcast.
        switch (action) {
            // config settings returned from PSP
            case "hp.enterprise.print.intent.ACTION_RETURN_GET_CONFIG_SETTINGS":
                String[] dnsAddresses = intent.getStringArrayExtra("dns-ip-addressses");
                String[] dnsSearchDomains = intent.getStringArrayExtra("dns-search-domains");

                // Mode 0 is Context.MODE_PRIVATE.
                SharedPreferences sharedPreferences = context.getSharedPreferences("psp_settings", 0);
                SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();

                // Save latest settings to preferences sink
                if (dnsAddresses != null) {
                    // A null array is stored as an empty set by the else branch, while
                    // addStringToEditor removes the key for a zero-length array, so the two inputs
                    // leave different stored states.
                    addStringToEditor(sharedPreferencesEditor, dnsAddresses, "dns-ip-addressses");
                } else {
                    sharedPreferencesEditor.putStringSet("dns-ip-addressses", new HashSet<String>());
                }

                if (dnsSearchDomains != null) {
                    addStringToEditor(sharedPreferencesEditor, dnsSearchDomains, "dns-search-domains");
                } else {
                    sharedPreferencesEditor.putStringSet("dns-search-domains", new HashSet<String>());
                }


                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so readers already see the new sets when the bus events below go
                // out.
                sharedPreferencesEditor.apply();

                // getBooleanExtra returns a primitive, so the boxed value is never null and
                // unboxing it later cannot throw. The update event then gets fresh sets in which
                // duplicates collapse, e.g. {"a","b","a"} becomes {"a","b"}.
                Boolean managedSettings = intent.getBooleanExtra("Enterprise-Disable-All-User-Editable-Settings-Key", false);

                // Notify UI of latest config
                mBus.post(new ConfigSettingsUpdateRequestEvent((dnsAddresses != null) ? new HashSet<>(Arrays.asList(dnsAddresses)) : new HashSet<String>(),
                        (dnsSearchDomains != null) ? new HashSet<>(Arrays.asList(dnsSearchDomains)) : new HashSet<String>(), managedSettings));

                // This event is posted in addition to the update event, which already carries the
                // same flag.
                if (managedSettings) {
                    mBus.post(new ManagedSettingsResponseEvent());
                }
                break;
            // DNS Validation return from PSP
            case "org.androidprinting.intent.ACTION_RETURN_VALIDATE_DNS_SETTINGS":
                Timber.d("Validate DNS Settings returned");
                // If the extras or this key are missing, nothing is posted for this broadcast.
                if ((intent.getExtras() != null) && (intent.getExtras().containsKey("device.discovery.dnssd_services_found"))) {

                    @SuppressWarnings("unchecked")
                    HashMap<String, String[]> validDnsSettings = (HashMap<String, String[]>) intent.getSerializableExtra("device.discovery.dnssd_services_found");
                    if (validDnsSettings != null) {
                        // keySet is the map's live view, not a copy, and it is handed to the event
                        // as is.
                        Set<String> keySet = validDnsSettings.keySet();
                        Set<String> vals = new HashSet<>();
                        String[] dnsValues;
                        // The values of all keys are merged into one set, e.g. {k1:[x,y], k2:[y],
                        // k3:[]} posts keys {k1,k2,k3} and values {x,y}; null or empty arrays add
                        // nothing.
                        for (String validKey : keySet) {
                            Timber.d("DNS IP Key: " + validKey);
                            dnsValues = validDnsSettings.get(validKey);
                            if (dnsValues != null && dnsValues.length > 0) {
                                Collections.addAll(vals, dnsValues);  // add array entries to set
                                Timber.d("DNS Search Domains: " + Arrays.toString(dnsValues));
                            }
                        }
                        mBus.post(new DnsValidateResponseEvent(keySet, vals));
                    }
                }
                break;
            // DNS Cancel Validation return from PSP
            case "org.androidprinting.intent.ACTION_RETURN_CANCEL_VALIDATE_DNS_SETTINGS":
                Timber.d("Validate DNS Settings canceled");
                mBus.post(new DnsValidateCancelResponseEvent());
                break;
            // DNS Validation already in progress from PSP
            case "org.androidprinting.intent.ACTION_RETURN_DNS_VALIDATION_IN_PROGRESS":
                Timber.d("Validate of DNS Settings already in progress");
                mBus.post(new DnsValidateInProgressResponseEvent());
                break;

            default:
                Timber.d("onReceive: unknown action: " + action);
        }
    }

    /**
     * A non-empty array is stored as a deduplicated set. A null or empty one puts null, which
     * SharedPreferences treats as removing the key.
     */
    private void addStringToEditor(SharedPreferences.Editor sharedPreferencesEditor, String[] dnsArray, String key) {
        if (dnsArray != null && dnsArray.length > 0) {
            sharedPreferencesEditor.putStringSet(key, new HashSet<>(Arrays.asList(dnsArray)));
            Timber.d("ACTION_EXTENSION_SERVICE_SET_CONFIG_SETTINGS: " + key + ": " + Arrays.toString(dnsArray));
        } else {
            sharedPreferencesEditor.putStringSet(key, null);
        }
    }

    @NonNull
    private String getArrayAsString(String[] strArray) {
        String str;
        if (strArray == null) {
            str = "";
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < strArray.length; i++) {
                String string = strArray[i];
                sb.append(string);
                if (i + 1 < strArray.length) {
                    sb.append(COMMA);
                }
            }
            str = sb.toString();
        }
        return str;
    }
}
