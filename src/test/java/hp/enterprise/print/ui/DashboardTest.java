/*
 * Robolectric tests of the dashboard activity. They cover reaching it from the launch activity,
 * showing the "requires" rows from the plug-in, overlay and Bluetooth checks, opening child
 * fragments and activities from its rows, and mapping each fragment-type extra to a fragment.
 * AsyncTask work is held in a paused executor and drained by settle, which alternates it with
 * idling the main looper until both are quiet. setUp must redirect the executor before any
 * activity is launched, and tearDown discards whatever is still queued.
 */
package hp.enterprise.print.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import hp.enterprise.print.R;
import hp.enterprise.print.host.AppHost;
import hp.enterprise.print.ui.activities.ActivityPreCheck;
import hp.enterprise.print.ui.activities.BlePermissionsActivity;
import hp.enterprise.print.ui.activities.DashboardActivity;
import hp.enterprise.print.ui.activities.HelpActivity;
import hp.enterprise.print.ui.activities.LaunchActivity;
import hp.enterprise.print.ui.activities.PermissionsActivity;
import hp.enterprise.print.ui.activities.PrintActivity;
import hp.enterprise.print.ui.fragments.BleSettingsFragment;
import hp.enterprise.print.ui.fragments.ConfigureChoicesFragment;
import hp.enterprise.print.ui.fragments.DashboardFragment;
import hp.enterprise.print.ui.fragments.EulaFragment;
import hp.enterprise.print.ui.fragments.HelpChoicesFragment;
import hp.enterprise.print.ui.fragments.MplSettingsFragment;
import hp.enterprise.print.ui.fragments.PrivacyFragment;
import hp.enterprise.print.ui.fragments.ServerInfoFragment;
import hp.enterprise.print.ui.fragments.TroubleFragment;
import hp.enterprise.print.util.SharedPreferencesWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DashboardTest {
    private final Application app = RuntimeEnvironment.getApplication();
    // PSPChecker answers from an AsyncTask: its work is held here and run by settle().
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void setUp() {
        // This must happen before any activity is launched, otherwise the dashboard's AsyncTasks
        // would not be held in the paused executor that settle drains.
        ShadowPausedAsyncTask.overrideExecutor(background);
        AppHost.startBusService();
    }

    @After
    public void tearDown() {
        // shutdownNow drops queued tasks so they cannot run into the next test.
        background.shutdownNow();
    }

    @Test
    public void dashboard() throws Exception {
        // The device reports Bluetooth LE but coarse location is denied, which is the state that
        // makes the Bluetooth row appear.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        SharedPreferencesWrapper prefs = new SharedPreferencesWrapper();
        // With both launch flags stored, the launcher is expected to go straight to the dashboard
        // for result instead of showing onboarding.
        prefs.putBoolean(app, "LAUNCH_PREFS", "HAS_ACCEPTED_HP_EULA_AND_ANALYTICS", true);
        prefs.putBoolean(app, "LAUNCH_PREFS", "HAS_COMPLETED_ON_BOARDING", true);

        Activity launcher = AppHost.launch(new Intent(app, LaunchActivity.class));
        // Robolectric only records the started intent; the test launches that intent itself to
        // obtain the dashboard.
        ShadowActivity.IntentForResult next = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(LaunchActivity.REQUEST_CODE_DASHBOARD, next.requestCode);
        AppCompatActivity dashboard = (AppCompatActivity) AppHost.launch(next.intent);
        // The checks finish asynchronously, so the row visibility is only final after settle.
        settle();

        // no plug-in installed, no overlay permission, BLE without location permission: all three rows
        assertTrue(shown(dashboard, R.id.requires_layout));
        assertTrue(shown(dashboard, R.id.install_enable_psp_tv));
        assertTrue(shown(dashboard, R.id.enable_permission_draw_over_tv));
        assertTrue(shown(dashboard, R.id.enable_permission_bluetooth_tv));
        AppHost.screenshot(dashboard, "dashboard");

        AppHost.click(dashboard, R.id.configure_layout);
        assertTrue(current(dashboard) instanceof ConfigureChoicesFragment);
        AppHost.screenshot(dashboard, "configure_choices");
        // The back press pops the fragment transaction, and idle lets the pop run before the next
        // row is clicked.
        dashboard.onBackPressed();
        AppHost.idle();
        AppHost.click(dashboard, R.id.how_to_layout);
        // The how-to row starts an activity rather than swapping a fragment, so the recorded
        // intent is checked instead.
        assertEquals(HelpActivity.class.getName(), AppHost.nextStarted(dashboard).getComponent().getClassName());

        AppHost.click(dashboard, R.id.help_layout);
        assertTrue(current(dashboard) instanceof HelpChoicesFragment);
        AppHost.screenshot(dashboard, "help_choices");
        AppHost.click(dashboard, R.id.troubleshoot_tv);
        assertTrue(current(dashboard) instanceof TroubleFragment);
        dashboard.onBackPressed();
        AppHost.idle();
        AppHost.click(dashboard, R.id.about_tv);
        assertTrue(current(dashboard) instanceof PrivacyFragment);
        dashboard.onBackPressed();
        AppHost.idle();
        AppHost.click(dashboard, R.id.eula_tv);
        assertTrue(current(dashboard) instanceof EulaFragment);
        dashboard.onBackPressed();
        AppHost.idle();
        AppHost.click(dashboard, R.id.test_page_tv);
        assertEquals(PrintActivity.class.getName(), AppHost.nextStarted(dashboard).getComponent().getClassName());
    }

    @Test
    public void requiresRowsFollowTheChecksAndOpenTheirScreens() throws Exception {
        // Overlays are allowed and there is no Bluetooth LE, so only the plug-in row should remain
        // visible.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        Activity dashboard = AppHost.launch(new Intent(app, DashboardActivity.class));
        settle();

        assertTrue(shown(dashboard, R.id.install_enable_psp_tv));
        assertFalse(shown(dashboard, R.id.enable_permission_draw_over_tv));
        assertFalse(shown(dashboard, R.id.enable_permission_bluetooth_tv));
        // the dashboard marks onboarding done
        assertTrue(new SharedPreferencesWrapper().getBoolean(app, "LAUNCH_PREFS", "HAS_COMPLETED_ON_BOARDING", false));

        AppHost.click(dashboard, R.id.install_enable_psp_tv);
        assertEquals(ActivityPreCheck.class.getName(), AppHost.nextStarted(dashboard).getComponent().getClassName());
        AppHost.click(dashboard, R.id.enable_permission_draw_over_tv);
        assertEquals(PermissionsActivity.class.getName(), AppHost.nextStarted(dashboard).getComponent().getClassName());
        AppHost.click(dashboard, R.id.enable_permission_bluetooth_tv);
        Intent ble = AppHost.nextStarted(dashboard);
        assertEquals(BlePermissionsActivity.class.getName(), ble.getComponent().getClassName());
        // The default here is true, so the assertion needs an explicit false extra on the intent.
        assertFalse(ble.getBooleanExtra("SHOW_EXTENSION_UI_KEY", true));
    }

    @Test
    public void fragmentTypeExtraOpensEachFragment() throws Exception {
        // Each row pairs an extra value with the fragment it must show. CONFIGURE_FRAG_TYPE and
        // DASHBOARD_FRAG_TYPE both lead to DashboardFragment.
        Object[][] types = {
                {DashboardActivity.DASHBOARD_FRAG_TYPE, DashboardFragment.class},
                {DashboardActivity.CONFIGURE_FRAG_TYPE, DashboardFragment.class},
                {DashboardActivity.TROUBLE_FRAG_TYPE, TroubleFragment.class},
                {DashboardActivity.HELP_CHOICES_FRAG_TYPE, HelpChoicesFragment.class},
                {DashboardActivity.MORE_FRAG_TYPE, PrivacyFragment.class},
                {DashboardActivity.EULA_FRAG_TYPE, EulaFragment.class},
                {DashboardActivity.CONFIGURE_CHOICES_FRAG_TYPE, ConfigureChoicesFragment.class},
                {DashboardActivity.CONFIGURE_SERVER_INFO_FRAG_TYPE, ServerInfoFragment.class},
                {DashboardActivity.CONFIGURE_BLE_FRAG_TYPE, BleSettingsFragment.class},
                {DashboardActivity.CONFIGURE_MPL_FRAG_TYPE, MplSettingsFragment.class}};
        for (Object[] type : types) {
            AppCompatActivity activity = (AppCompatActivity) AppHost.launch(new Intent(app, DashboardActivity.class)
                    .putExtra(DashboardActivity.FRAGMENT_TYPE, (int) type[0]));
            assertEquals(type[1], current(activity).getClass());
            // Being attached is not enough: each fragment must have reached the resumed state
            // after launch.
            assertTrue(current(activity).isResumed());
        }
    }

    /**
     * Each pass idles the main looper and then runs every held background task. The loop repeats
     * while runAll ran anything, because finished tasks post results that can queue more work. For
     * example, a pass that runs 2 tasks loops again, and the next pass, running 0, stops.
     */
    private void settle() {
        do {
            AppHost.idle();
        } while (background.runAll() > 0);
    }

    private static boolean shown(Activity activity, int id) {
        // The view must exist under that id; a missing view throws a NullPointerException rather
        // than counting as hidden.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static Fragment current(AppCompatActivity activity) {
        // R.id.container hosts the dashboard's swapped fragments, so this is the fragment
        // currently on screen.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
