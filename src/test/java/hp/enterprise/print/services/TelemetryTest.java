/*
 * Checks which analytics hits the app keeps as a print-service plug-in drives its overlay, and how
 * managed configuration changes the licence and analytics steps. Each test starts BusService,
 * binds a PspClient, asks it to show the extension, then taps through the overlay windows. Hits
 * are read by reflection from the trackers in BusService's Analytics. Log warnings show what the
 * app does with print analytics and print errors. Waits go through AppHost.idleUntil, which gives
 * up after 10 s; the assertion that follows then fails instead.
 */
package hp.enterprise.print.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.RestrictionsManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.android.gms.analytics.Tracker;

import hp.enterprise.print.R;
import hp.enterprise.print.host.AppHost;
import hp.enterprise.print.host.PspClient;
import hp.enterprise.print.util.Analytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What the PSP reports for telemetry, and the app's screen and event hits, which reach the
 * analytics tracker (the stand-in) only while the user has opted in or the managed configuration
 * says so.
 */
@RunWith(RobolectricTestRunner.class)
public class TelemetryTest {
    /**
     * This is the test application; each test's shared preferences and restrictions are written
     * through it.
     */
    private Application mApp;
    /**
     * This is set by bindPsp, and hits() reads its analytics trackers, so bindPsp must run before
     * any hit is checked.
     */
    private BusService mBusService;
    private PspClient mPsp;

    /**
     * Runs before each test. Overlay permission is granted so that ACTION_SHOW_EXTENSION can add
     * the overlay windows that find() searches.
     */
    @Before
    public void freshInstallWithOverlayPermission() {
        mApp = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
    }

    @Test
    public void telemetry() throws Exception {
        bindPsp(2);
        mPsp.send("hp.enterprise.print.intent.ACTION_GET_APP_INFO");
        mPsp.send("hp.enterprise.print.intent.ACTION_SHOW_EXTENSION");
        AppHost.idleUntil(() -> find(R.id.eula_next_button) != null);
        // Until the user has answered the analytics question, no hit is kept.
        assertTrue(hits().isEmpty());

        // the user accepts the licence, then the analytics step with its box ticked
        acceptEula(false);
        // Ticking the box opts the user in, so opening discovery records both a screen hit and an
        // event hit.
        AppHost.idleUntil(() -> hit("screenName", "/overlay/discovery/") != null);
        assertEquals("discovery_tab_navigation", hit("action", "discovery_view_launched").get("category"));

        // the PSP's print button for a printer that is not the selected one
        mPsp.send(new Intent("hp.enterprise.print.intent.ACTION_PRINTER_BUTTON_CLICKED")
                .putExtra("device-identifier", "other"));
        // The identifier "other" does not match any selected printer, so the exit hit carries no
        // label.
        AppHost.idleUntil(() -> hit("category", "overlay_exit") != null);
        assertEquals("print_clicked", hit("category", "overlay_exit").get("action"));
        assertFalse(hit("category", "overlay_exit").containsKey("label"));

        // print analytics and print errors are only logged; the PSP gets no reply
        int replies = mPsp.received.size();
        // These four messages are only logged, so the reply count taken before them must stay the
        // same afterwards.
        mPsp.send(new Intent("hp.enterprise.print.intent.ACTION_PRINT_BUTTON_CLICKED_ANALYTICS")
                .putExtra("printer-model-name", "HP LaserJet M507").putExtra("number-of-pages", 3));
        mPsp.send(new Intent("hp.enterprise.print.intent.ACTION_SEND_ADDITIONAL_PRINT_ANALYTICS")
                .putExtra("file-input-size", 2048L));
        mPsp.send(new Intent("hp.enterprise.print.intent.ACTION_SEND_LIFECYCLE_ANALYTICS")
                .putExtra("psp-bounce-event", true));
        mPsp.send(new Intent("org.androidprinting.intent.ACTION_RETURN_PRINT_ERROR")
                .putExtra("printer-address", "127.0.0.1").putExtra("print-error", "jam"));
        assertEquals(replies, mPsp.received.size());
        // The print error is logged at warning level with these exact texts, including the leading
        // spaces.
        assertTrue(warned("   Error: jam"));
        assertTrue(warned("   Address: 127.0.0.1"));
        // The error Intent carries no device identifier, and no line naming one as null may be
        // logged.
        assertFalse(warned("   PSP Device ID: null"));
    }

    @Test
    public void userWhoUnticksAnalyticsSendsNothing() throws Exception {
        bindPsp(2);
        mPsp.send("hp.enterprise.print.intent.ACTION_SHOW_EXTENSION");
        AppHost.idleUntil(() -> find(R.id.eula_next_button) != null);
        acceptEula(true);
        // The wait ends once discovery's view pager appears, after the user has unticked
        // analytics.
        AppHost.idleUntil(() -> find(R.id.viewpager) != null);

        assertNotNull(find(R.id.viewpager));
        assertTrue(hits().isEmpty());
    }

    @Test
    public void managedConfigurationSkipsTheEulaAndForcesAnalyticsOff() throws Exception {
        // the user had opted in before; the managed value 0 overrides it
        mApp.getSharedPreferences("LAUNCH_PREFS", Context.MODE_PRIVATE).edit()
                .putBoolean("KEY_HP_ANALYTICS_OPTED_IN", true).commit();
        // The managed values are a skipped EULA and analytics 0. Together they must override the
        // earlier opt-in, drop the licence screens and keep no hits.
        restrict(true, 0);
        bindPsp(2);
        mPsp.send("hp.enterprise.print.intent.ACTION_SHOW_EXTENSION");
        AppHost.idleUntil(() -> find(R.id.viewpager) != null);

        assertNull(find(R.id.eula_next_button));
        assertTrue(hits().isEmpty());
        // Skipping through managed configuration also records the EULA as accepted in the launch
        // preferences.
        assertTrue(mApp.getSharedPreferences("LAUNCH_PREFS", Context.MODE_PRIVATE).getBoolean("HAS_ACCEPTED_EULA", false));
    }

    @Test
    public void managedAnalyticsWithoutSkipKeepsTheEulaButNotTheAnalyticsStep() throws Exception {
        // Managed analytics 1 turns hits on without asking the user, so even the EULA screen
        // records a hit.
        restrict(false, 1);
        bindPsp(2);
        mPsp.send("hp.enterprise.print.intent.ACTION_SHOW_EXTENSION");
        AppHost.idleUntil(() -> find(R.id.eula_next_button) != null);
        assertNotNull(hit("screenName", "/overlay/eula/"));

        // Because the analytics step is skipped, a single tap leads from the licence straight to
        // discovery.
        find(R.id.eula_next_button).performClick();
        AppHost.idleUntil(() -> find(R.id.viewpager) != null);
        assertNotNull(find(R.id.viewpager));
        assertNotNull(hit("screenName", "/overlay/discovery/"));
    }

    @Test
    public void versionOneNamesTheClickedPrinterWithPrinterId() throws Exception {
        // The user has already accepted both steps and opted in, so the overlay opens directly on
        // discovery.
        mApp.getSharedPreferences("LAUNCH_PREFS", Context.MODE_PRIVATE).edit()
                .putBoolean("HAS_ACCEPTED_EULA", true).putBoolean("HAS_ACCEPTED_HP_ANALYTICS", true)
                .putBoolean("KEY_HP_ANALYTICS_OPTED_IN", true).commit();
        // A version 1 plug-in names the clicked printer with "printer-id" instead of
        // "device-identifier".
        bindPsp(1);
        mPsp.send("hp.enterprise.print.intent.ACTION_SHOW_EXTENSION");
        mPsp.send(PspClient.resolvedLocalPrinter("lj-1", "HP LaserJet M507", "Floor2 LaserJet", null));
        AppHost.idleUntil(() -> find(R.id.discovery_card_view) != null);
        find(R.id.discovery_card_view).performClick();
        // The wait lasts until the app has stored that a device was selected, so the later click
        // refers to the selected printer.
        AppHost.idleUntil(() -> mApp.getSharedPreferences("LAUNCH_PREFS", Context.MODE_PRIVATE)
                .getBoolean("HAS_SELECTED_A_DEVICE", false));

        mPsp.send(new Intent("hp.enterprise.print.intent.ACTION_PRINTER_BUTTON_CLICKED")
                .putExtra("printer-id", "lj-1"));
        AppHost.idleUntil(() -> hit("category", "overlay_exit") != null);
        // The identifier matches the selected printer, so the exit hit is labelled with its model
        // name.
        assertEquals("HP LaserJet M507", hit("category", "overlay_exit").get("label"));
        assertNotNull(hit("screenName", "/overlay/discovery/recent_added/"));
    }

    /** Taps through the overlay's licence and analytics steps (one tap per main-loop turn). */
    private static void acceptEula(boolean untickAnalytics) {
        // Each tap is followed by idle(), because a second tap in the same main-loop turn would be
        // dropped.
        find(R.id.eula_next_button).performClick();
        AppHost.idle();
        if (untickAnalytics) {
            find(R.id.analytics_checkbox).performClick();
            AppHost.idle();
        }
        find(R.id.eula_next_button).performClick();
        AppHost.idle();
    }

    /**
     * BusService is started before the client binds, and its instance is kept for hits().
     */
    private void bindPsp(int apiVersion) {
        mBusService = AppHost.startBusService();
        mPsp = new PspClient(apiVersion);
    }

    /**
     * The restriction keys are read from the app's string resources, so they match whatever names
     * those resources hold.
     */
    private void restrict(boolean skipEula, int analytics) {
        Bundle restrictions = new Bundle();
        restrictions.putBoolean(mApp.getString(R.string.Eula_Accept_And_Skip_End_User_License_Agreement), skipEula);
        restrictions.putInt(mApp.getString(R.string.Analytics_Allow_Anonymous_Usage_Data_Collection), analytics);
        shadowOf(mApp.getSystemService(RestrictionsManager.class)).setApplicationRestrictions(restrictions);
    }

    /** A view of the overlay windows, or null. */
    private static View find(int id) {
        // Windows are searched oldest first, so if several hold the id, the earliest one wins.
        for (View window : AppHost.overlayWindows()) {
            if (window.findViewById(id) != null) {
                return window.findViewById(id);
            }
        }
        return null;
    }

    /** The last hit the app's trackers kept with this value, or null. */
    private Map<String, String> hit(String key, String value) {
        // Each later match overwrites the earlier one, so the last matching hit is returned; with
        // no match, null is returned.
        Map<String, String> found = null;
        for (Map<String, String> hit : hits()) {
            if (value.equals(hit.get(key))) {
                found = hit;
            }
        }
        return found;
    }

    /** Every hit that the app's trackers kept (the tracker stand-in sends none). */
    @SuppressWarnings("unchecked")
    private List<Map<String, String>> hits() {
        List<Map<String, String>> hits = new ArrayList<>();
        try {
            // Analytics keeps its trackers in a private map named mTrackers. Each Tracker's last
            // hits are gathered from it.
            Field trackers = Analytics.class.getDeclaredField("mTrackers");
            trackers.setAccessible(true);
            for (Tracker tracker : ((Map<?, Tracker>) trackers.get(mBusService.mAnalytics)).values()) {
                hits.addAll(tracker.getLastHits());
            }
        } catch (ReflectiveOperationException e) {
            // A reflection failure is turned into a test failure instead of an empty list.
            throw new AssertionError(e);
        }
        return hits;
    }

    private static boolean warned(String message) {
        // Only log items at WARN level whose message equals the text exactly count as a match.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type == Log.WARN && message.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }
}
