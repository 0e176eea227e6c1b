/*
 * Robolectric tests of the pre-check screen that LaunchActivity opens when the terms are accepted
 * but the plug-in is not ready. Setup keeps the framework handle from register(), so tests can add
 * enabled services later, and starts the bus service. The main test walks the steps in order:
 * install fragment, store, back, enable fragment, print settings, back. It checks that the screen
 * finishes with RESULT_OK and that the launcher then opens HelpActivity. The second test checks
 * that back from the enable fragment cancels and makes the launcher finish. shown() reads the
 * fragment in the container to tell which step the screen is on.
 */
package hp.enterprise.print.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import hp.enterprise.print.R;
import hp.enterprise.print.host.AppHost;
import hp.enterprise.print.host.PrintFramework;
import hp.enterprise.print.ui.fragments.PsPEnableFragment;
import hp.enterprise.print.ui.fragments.PspInstallFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreCheckTest {
    private Context app;
    private PrintFramework printFramework;

    @Before
    public void acceptedTerms() throws Exception {
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("LAUNCH_PREFS", Context.MODE_PRIVATE).edit()
                .putBoolean("HAS_ACCEPTED_HP_EULA_AND_ANALYTICS", true).commit();
        // Setup does not call installPlugin, so each test decides whether the plug-in is installed
        // and how.
        printFramework = PrintFramework.register();
        AppHost.startBusServiceSettled();
    }

    @Test
    public void printPluginPreCheck() throws Exception {
        Activity launcher = AppHost.launch(new Intent(app, LaunchActivity.class));
        Intent toPreCheck = AppHost.awaitStarted(launcher);
        // With no plug-in installed, the launcher's first stop is ActivityPreCheck.
        assertEquals(ActivityPreCheck.class.getName(), toPreCheck.getComponent().getClassName());
        AppHost.cover(launcher);

        AppCompatActivity preCheck = (AppCompatActivity) AppHost.launch(toPreCheck);
        // The test polls instead of checking once, because the install fragment may appear only
        // after queued work runs.
        assertTrue(AppHost.idleUntil(() -> shown(preCheck) instanceof PspInstallFragment));
        AppHost.screenshot(preCheck, "precheck-install");
        AppHost.click(preCheck, R.id.install_psp_button);
        Intent store = AppHost.nextStarted(preCheck);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is a market: URI built from the plug-in's package name.
        assertEquals("market://details?id=" + PrintFramework.PLUGIN, store.getDataString());

        // The user installs the plug-in from the store and comes back.
        AppHost.cover(preCheck);
        // Installing while the screen is covered stands for the trip to the store; on uncover the
        // screen moves on to the enable step.
        PrintFramework.installPlugin(true);
        AppHost.uncover(preCheck);
        assertTrue(AppHost.idleUntil(() -> shown(preCheck) instanceof PsPEnableFragment));
        AppHost.screenshot(preCheck, "precheck-enable");
        AppHost.click(preCheck, R.id.enable_psp_button);
        assertEquals(Settings.ACTION_PRINT_SETTINGS, AppHost.nextStarted(preCheck).getAction());

        // The user turns the plug-in's print service on in the print settings and comes back.
        AppHost.cover(preCheck);
        // The service is also enabled while the screen is covered; once back, the screen has
        // nothing left to ask and finishes on its own.
        printFramework.enabledServices.add(PrintFramework.PLUGIN);
        AppHost.uncover(preCheck);
        assertTrue(AppHost.idleUntil(preCheck::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(preCheck).getResultCode());

        // Overlays are granted before the launcher gets the result, so it goes straight to
        // HelpActivity instead of PermissionsActivity as in OverlayPermissionTest.
        ShadowSettings.setCanDrawOverlays(true);
        AppHost.returnResult(launcher, toPreCheck, Activity.RESULT_OK, null);
        assertEquals(HelpActivity.class.getName(), AppHost.awaitStarted(launcher).getComponent().getClassName());
    }

    @Test
    public void disabledPluginAppNeedsEnablingAndBackEndsTheLauncher() throws Exception {
        // installPlugin(false) with the service already enabled lands the screen on the enable
        // fragment, not the install one.
        PrintFramework.installPlugin(false);
        printFramework.enabledServices.add(PrintFramework.PLUGIN);
        Activity launcher = AppHost.launch(new Intent(app, LaunchActivity.class));
        Intent toPreCheck = AppHost.awaitStarted(launcher);
        AppHost.cover(launcher);
        AppCompatActivity preCheck = (AppCompatActivity) AppHost.launch(toPreCheck);
        assertTrue(AppHost.idleUntil(() -> shown(preCheck) instanceof PsPEnableFragment));

        // Back from the pre-check leaves RESULT_CANCELED, and a cancelled result makes the
        // launcher finish instead of moving on.
        preCheck.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(preCheck).getResultCode());
        AppHost.returnResult(launcher, toPreCheck, Activity.RESULT_CANCELED, null);
        assertTrue(launcher.isFinishing());
    }

    /**
     * Returns the fragment currently in R.id.container, or null before one is added.
     */
    static Fragment shown(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @After
    public void settle() throws Exception {
        // Runs after each test so queued work finishes before the next one.
        AppHost.settle();
    }
}
