/*
 * Drives BlePermissionsActivity with SHOW_EXTENSION_UI_KEY set through each way out of its BLE
 * permission dialog: continuing requests coarse location, "not now" requests nothing, and a
 * permission that is already granted shows no dialog. Each path has to finish the activity. The
 * two dialog paths also have to post exactly one ShowExtensionUIRequestEvent on the app's bus,
 * which a subscriber registered before each test counts.
 */
package hp.enterprise.print.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.squareup.otto.Subscribe;

import hp.enterprise.print.R;
import hp.enterprise.print.dagger.AndroidApplication;
import hp.enterprise.print.eventing.events.ShowExtensionUIRequestEvent;
import hp.enterprise.print.host.AppHost;
import hp.enterprise.print.ui.activities.BlePermissionsActivity;
import hp.enterprise.print.util.PermissionsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The BLE permission pop-up as TabMain opens it: with SHOW_EXTENSION_UI_KEY, so the picker comes
 * back once it closes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlePermissionsPopUpTest {
    private Application app;
    /**
     * ShowExtensionUIRequestEvents received during one test, in arrival order.
     */
    private final List<Object> shows = new ArrayList<>();

    @Before
    public void listen() {
        // The subscriber is registered before any launch, so an event posted while the activity
        // finishes is still counted.
        app = RuntimeEnvironment.getApplication();
        ((AndroidApplication) app).getApplicationComponent().bus().register(new Object() {
            @Subscribe
            public void show(ShowExtensionUIRequestEvent event) {
                shows.add(event);
            }
        });
    }

    @Test
    public void blePermissionPopUp() throws Exception {
        Activity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        AppHost.screenshot(dialog.getWindow().getDecorView(), "ble-permission-pop-up");

        // Continue requests the permission and closes the dialog, and 30000 is the request code
        // the activity uses for it.
        dialog.findViewById(R.id.ble_dialog_continue).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(30000, request.requestCode);
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, request.requestedPermissions[0]);
        assertFalse(dialog.isShowing());

        // Granting on the shadow application makes later permission checks succeed, and the
        // callback below reports the same answer.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        activity.onRequestPermissionsResult(30000, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // After the grant, the activity finishes, asks once for the extension UI, and the
        // permissions manager reports location as granted.
        assertTrue(activity.isFinishing());
        assertEquals(1, shows.size());
        assertTrue(((AndroidApplication) app).getApplicationComponent().permissionsManager()
                .getCurrentBleStates(app).contains(PermissionsManager.LOCATION_PERMISSION_GRANTED));
    }

    @Test
    public void notNowClosesThePopUpAndShowsTheExtensionAgain() throws Exception {
        Activity activity = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.ble_dialog_not_now).performClick();
        assertTrue(activity.isFinishing());
        // Null means that no permission request was made at all.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(1, shows.size());
    }

    @Test
    public void grantedPermissionShowsNoPopUp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity activity = launch();
        // Null shows that no dialog was created during this test.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }

    private Activity launch() throws Exception {
        return AppHost.launch(new Intent(app, BlePermissionsActivity.class).putExtra("SHOW_EXTENSION_UI_KEY", true));
    }
}
