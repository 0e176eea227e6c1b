/*
 * Bridges app analytics requests to Google Analytics: each @Subscribe handler receives one request
 * event from the bus, builds a hit with the HitBuilders classes and sends it through a tracker
 * from getTracker. Trackers are created lazily, one per TrackerName, and cached in mTrackers, so
 * every handler shares the same two trackers. The constructor stores the context, fetches the
 * GoogleAnalytics instance and then runs doGlobalConfig. That method copies the user's opt-in
 * preference into the SDK's opt-out flag and keeps the flag in step through a preference listener.
 */
package hp.enterprise.print.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import hp.enterprise.print.R;
import hp.enterprise.print.dagger.ForApplication;
import hp.enterprise.print.eventing.BusStop;
import hp.enterprise.print.eventing.events.DataCustomMetricDimensionRequestEvent;
import hp.enterprise.print.eventing.events.DataDimensionRequestEvent;
import hp.enterprise.print.eventing.events.DataEcommerceRequestEvent;
import hp.enterprise.print.eventing.events.DataPayloadRequestEvent;
import hp.enterprise.print.eventing.events.DataScreenRequestEvent;
import hp.enterprise.print.eventing.events.DataTimingRequestEvent;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

/**
 * Listens on the bus for analytics request events and sends them to Google Analytics trackers.
 */
@Singleton
public class Analytics extends BusStop {
    private static final int LOG_LEVEL = 1;
    /**
     * Passed to setSessionTimeout on each new tracker, which takes seconds, so 300 gives the five
     * minutes noted.
     */
    private static final int SESSION_TIMEOUT = 300; // 5 min

    /**
     * Static, so each constructor call replaces it; the preference listener and getTracker both
     * read whatever instance was stored last.
     */
    private static GoogleAnalytics mGoogleAnalytics;
    /**
     * Holds at most one tracker per TrackerName; filled on first use by getTracker(TrackerName)
     * and never cleared.
     */
    private final ArrayMap<TrackerName, Tracker> mTrackers = new ArrayMap<>();

    /**
     * Only dereferenced during construction (here and in doGlobalConfig); later code works through
     * mGoogleAnalytics and the cached trackers.
     */
    private final WeakReference<Context> mContextRef;

    @Inject
    public Analytics(Bus bus, @ForApplication Context context) {
        super(bus);
        mContextRef = new WeakReference<>(context);
        mGoogleAnalytics = GoogleAnalytics.getInstance(mContextRef.get());
        // Must come after mGoogleAnalytics is assigned, because doGlobalConfig calls setAppOptOut
        // on it.
        doGlobalConfig();
    }

    @Override
    public void register() {
        super.register();
    }

    @Override
    public void unregister() {
        super.unregister();
    }

    /**
     * Updates the analytics opt-out state when the opt-in preference changes.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener mSharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (key.equals("KEY_HP_ANALYTICS_OPTED_IN")) {
                final boolean optIn = sharedPreferences.getBoolean(key, false);
                Timber.d("Analytics Opt in Updated: " + optIn);
                // The SDK flag is the inverse of the preference; a removed or absent key reads as
                // false and therefore opts the app out.
                mGoogleAnalytics.setAppOptOut(!optIn);
            }
        }
    };

    private void doGlobalConfig() {
        // Should the google play services analytics SDK be set to opt out with this app state
        // (analytics optin/optout).
        final SharedPreferences userPrefs = mContextRef.get().getSharedPreferences("LAUNCH_PREFS",
                Context.MODE_PRIVATE);
        // Defaulting to false means a user who never answered starts opted out.
        boolean optIn = userPrefs.getBoolean("KEY_HP_ANALYTICS_OPTED_IN", false);
        Timber.d("Analytics Opt in set on init: " + optIn);

        // SharedPreferences keeps its change listeners only weakly, so the listener is held in a
        // field of this object to keep it registered.
        mGoogleAnalytics.setAppOptOut(!optIn);
        // register the on shared pref changed listener for analytics opt-in changes
        userPrefs.registerOnSharedPreferenceChangeListener(mSharedPreferenceChangeListener);
    }

    /**
     * Records one print job as a transaction plus one item, joined by a fresh random transaction
     * id so each job is counted separately.
     */
    @Subscribe
    public void handleDataEcommerceRequestEvent(DataEcommerceRequestEvent event) {
        Tracker t = getTracker(TrackerName.ECOMMERCE_TRACKER, event.screenName);
        String transactionId = UUID.randomUUID().toString();
        // Per-page price by colour mode; for example 10 colour pages give revenue 10 × 0.10 =
        // 1.00, and 10 mono pages give 0.20.
        double cost;
        if (event.color) {
            cost = 0.10;
        } else {
            cost = 0.02;
        }

        t.send(new HitBuilders.TransactionBuilder()
                .setTransactionId(transactionId)
                .setAffiliation(event.printerName)
                .setRevenue(event.pages * cost)
                .setShipping(0)
                .setTax(0)
                .setCurrencyCode("USD")
                .build());

        // The item repeats the per-page cost as its price with the page count as quantity, so
        // price × quantity equals the transaction revenue; the printer name serves as both
        // affiliation and SKU.
        t.send(new HitBuilders.ItemBuilder()
                .setTransactionId(transactionId)
                .setName(event.itemName)
                .setSku(event.printerName)
                .setCategory(event.color ? "Color" : "Mono")
                .setQuantity(event.pages)
                .setPrice(cost)
                .setCurrencyCode("USD")
                .build());
    }

    @Subscribe
    public void handleDataScreenRequestEvent(DataScreenRequestEvent event) {
        // The screen name is applied to the tracker inside getTracker, so this hit carries only
        // the optional new-session marker.
        Tracker t = getTracker(TrackerName.APP_TRACKER, event.screenName);
        Timber.d("Analytics Event: " + event.screenName);

        final HitBuilders.ScreenViewBuilder screenViewBuilder = new HitBuilders.ScreenViewBuilder();
        if (event.newSession) {
            screenViewBuilder.setNewSession();
        }
        final Map<String, String> build = screenViewBuilder.build();
        t.send(build);
    }

    @Subscribe
    public void handleDataDimensionRequestEvent(DataDimensionRequestEvent event) {
        Tracker t = getTracker(TrackerName.APP_TRACKER, event.screenName);

        // Sends one custom dimension attached to a screen view rather than as a standalone hit.
        final HitBuilders.ScreenViewBuilder viewBuilder = new HitBuilders.ScreenViewBuilder().setCustomDimension(event.index, event.value);

        if (event.newSession) {
            viewBuilder.setNewSession();
        }

        Timber.d("Analytics DataDimensionRequestEvent: " + event.screenName + " index: " + event.index + " value: " + event.value);
        final Map<String, String> build = viewBuilder.build();
        t.send(build);
    }

    @Subscribe
    public void handleDataCustomMetricDimensionRequestEvent(DataCustomMetricDimensionRequestEvent event) {
        Tracker t = getTracker(TrackerName.APP_TRACKER, event.screenName);

        final HitBuilders.ScreenViewBuilder viewBuilder = new HitBuilders.ScreenViewBuilder();

        // Every dimension and metric in the event's maps goes onto the same single screen-view
        // hit; empty maps give a plain screen view.
        for (Map.Entry<Integer, String> s : event.dimensions.entrySet()) {
            viewBuilder.setCustomDimension(s.getKey(), s.getValue());
        }

        for (Map.Entry<Integer, Integer> s : event.metrics.entrySet()) {
            viewBuilder.setCustomMetric(s.getKey(), s.getValue());
        }

        if (event.newSession) {
            viewBuilder.setNewSession();

        }

        Timber.d("Analytics CustomMetricDimension: " + event.screenName + " metric: " + event.metrics + " dimens: " + event.dimensions);
        final Map<String, String> build = viewBuilder.build();
        t.send(build);
    }

    @Subscribe
    public void handleDataTimingRequestEvent(DataTimingRequestEvent event) {
        Tracker t = getTracker(TrackerName.APP_TRACKER, event.screenName);

        // Timing hits take category, variable and value directly from the event, with no label or
        // session handling.
        final Map<String, String> build = new HitBuilders.TimingBuilder(event.category, event.variable, event.value).build();
        t.send(build);
    }

    @Subscribe
    public void handleDataPayloadRequestEvent(DataPayloadRequestEvent event) {
        Tracker t = getTracker(TrackerName.APP_TRACKER, event.screenName);

        final HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder(event.category,
                event.action);
        // Label and value are optional: an empty or null label and a null value are left off the
        // hit instead of being sent as blanks.
        if (!TextUtils.isEmpty(event.label)) {
            eventBuilder.setLabel(event.label);
        }
        if (event.value != null) {
            eventBuilder.setValue(event.value);
        }

        Timber.d("Analytics Event: " + event.screenName + " cat: " + event.category + " act: " + event.action + " lab: " + event.label + " val: " + event.value);
        final Map<String, String> build = eventBuilder.build();
        t.send(build);
    }

    private enum TrackerName {
        APP_TRACKER, ECOMMERCE_TRACKER
    }

    /**
     * A non-empty screen name is set on the shared tracker and persists there, so later hits that
     * pass an empty name report the last name set.
     */
    private synchronized Tracker getTracker(TrackerName appTracker, String screenName) {
        Tracker t = getTracker(appTracker);
        if (!TextUtils.isEmpty(screenName)) {
            // Set screen name.
            // Where path is a String representing the screen name.
            t.setScreenName(screenName);
        }
        return t;
    }

    /**
     * Synchronized together with the overload above, so concurrent first calls cannot create two
     * trackers for one name; each type reads its own XML configuration resource.
     */
    private synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            Tracker tracker;
            if (trackerId == TrackerName.APP_TRACKER) {
                tracker = mGoogleAnalytics.newTracker(R.xml.app_tracker);
            } else {
                tracker = mGoogleAnalytics.newTracker(R.xml.ecommerce_tracker);
            }
            tracker.setSessionTimeout(SESSION_TIMEOUT);
            mTrackers.put(trackerId, tracker);

        }
        return mTrackers.get(trackerId);
    }

}
