/*
 * Robolectric tests of the overlay permission step of onboarding, run with the plug-in installed
 * and its print service enabled but drawing over other apps denied. Setup stores the
 * accepted-terms flag, installs and enables the plug-in, denies overlays and starts the bus
 * service, so LaunchActivity's first start goes to PermissionsActivity. One test walks the user
 * through the system overlay settings and back until the launcher moves on to HelpActivity. The
 * other declines from the permissions screen and checks that a later show request from the plug-in
 * client only raises a toast. The After method settles pending work between tests.
 */
package hp.enterprise.print.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import hp.enterprise.print.R;
import hp.enterprise.print.host.AppHost;
import hp.enterprise.print.host.PrintFramework;
import hp.enterprise.print.host.PspClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverlayPermissionTest {
    private Context app;

    @Before
    public void pluginReadyWithoutOverlayPermission() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // commit() writes the flag synchronously, unlike apply(), so it is stored before any
        // activity reads it.
        app.getSharedPreferences("LAUNCH_PREFS", Context.MODE_PRIVATE).edit()
                .putBoolean("HAS_ACCEPTED_HP_EULA_AND_ANALYTICS", true).commit();
        PrintFramework.installPlugin(true);
        // register() returns the fake framework, and adding PLUGIN to its enabled services stands
        // for the user having turned the print service on.
        PrintFramework.register().enabledServices.add(PrintFramework.PLUGIN);
        // Overlay permission is left as the one missing requirement, so the launcher's next step
        // is the permissions screen.
        ShadowSettings.setCanDrawOverlays(false);
        AppHost.startBusServiceSettled();
    }

    @Test
    public void overlayPermission() throws Exception {
        Activity launcher = AppHost.launch(new Intent(app, LaunchActivity.class));
        Intent toPermissions = AppHost.awaitStarted(launcher);
        assertEquals(PermissionsActivity.class.getName(), toPermissions.getComponent().getClassName());
        // Covering the launcher puts it in the background while PermissionsActivity is in front,
        // as on a device.
        AppHost.cover(launcher);

        Activity permissions = AppHost.launch(toPermissions);
        AppHost.screenshot(permissions, "overlay-permission");
        AppHost.click(permissions, R.id.permission_settings_btn);
        Intent settings = AppHost.nextStarted(permissions);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // The settings intent targets the app's own package through a package: URI.
        assertEquals("package:hp.enterprise.print", settings.getDataString());

        // The user allows drawing over other apps in the settings and comes back.
        AppHost.cover(permissions);
        // The permission is granted only while the screen is covered, so the screen sees the
        // change when it is uncovered.
        ShadowSettings.setCanDrawOverlays(true);
        AppHost.uncover(permissions);
        // On return the screen finishes with RESULT_OK by itself, without any further click.
        assertTrue(permissions.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(permissions).getResultCode());
        // The launcher sees the result only once it is handed back explicitly; with RESULT_OK it
        // goes on to HelpActivity.
        AppHost.returnResult(launcher, toPermissions, Activity.RESULT_OK, null);
        assertEquals(HelpActivity.class.getName(),
                AppHost.awaitStarted(launcher).getComponent().getClassName());
    }

    @Test
    public void disableSetsTheFlagThatStopsTheOverlayAskingAgain() throws Exception {
        // No activity was launched in this test, so the first activity started after this show
        // request must come from the request itself.
        PspClient psp = new PspClient(2).send("hp.enterprise.print.intent.ACTION_SHOW_EXTENSION");
        Intent[] asked = new Intent[1];
        // The one-element array lets the lambda hand out the intent it polled;
        // getNextStartedActivity consumes each intent, so polling stops on the first one found.
        assertTrue(AppHost.idleUntil(() -> (asked[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null));
        assertEquals(PermissionsActivity.class.getName(), asked[0].getComponent().getClassName());

        Activity permissions = AppHost.launch(asked[0]);
        AppHost.click(permissions, R.id.disable_extension_btn);
        assertTrue(permissions.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(permissions).getResultCode());
        // The disable button leaves RESULT_CANCELED and sets IGNORE_KEY in PERMISSION_FILE, which
        // the second show request below is checked against.
        assertTrue(app.getSharedPreferences("PERMISSION_FILE", Context.MODE_PRIVATE)
                .getBoolean("IGNORE_KEY", false));

        // The extension is hidden and shown again once the flag is stored; this time a toast
        // appears and no activity starts, so the permissions screen is not asked for again.
        psp.send("hp.enterprise.print.intent.ACTION_HIDE_EXTENSION");
        AppHost.settle();
        psp.send("hp.enterprise.print.intent.ACTION_SHOW_EXTENSION");
        assertTrue(AppHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @After
    public void settle() throws Exception {
        AppHost.settle();
    }
}
