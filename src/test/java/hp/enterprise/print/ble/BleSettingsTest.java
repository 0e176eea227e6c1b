/*
 * Drives the dashboard into its BLE settings under Robolectric, with BLE reported as present and
 * the adapter off, then clears each row in turn. It taps the Bluetooth row, grants location from
 * the permission row, and toggles the messaging box. After each step it checks the row's
 * visibility and the states PermissionsManager reports. The steps depend on each other: the
 * adapter must be on before the location row is tested, and the grant must land before the final
 * checks expect the location row gone.
 */
package hp.enterprise.print.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CheckBox;

import hp.enterprise.print.R;
import hp.enterprise.print.dagger.AndroidApplication;
import hp.enterprise.print.host.AppHost;
import hp.enterprise.print.ui.activities.DashboardActivity;
import hp.enterprise.print.util.PermissionsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

/**
 * BLE settings, reached as the dashboard reaches it: configure choices, then BLE.
 */
@RunWith(RobolectricTestRunner.class)
public class BleSettingsTest {

    @Test
    public void bleSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // BLE support is declared before the activity launches, so any check the app makes at
        // start already sees the feature.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // The adapter starts off, so the Bluetooth row is shown and the click below has something
        // to turn on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Activity dashboard = AppHost.launch(new Intent(app, DashboardActivity.class)
                .putExtra(DashboardActivity.FRAGMENT_TYPE, DashboardActivity.CONFIGURE_CHOICES_FRAG_TYPE));
        // Opens BLE settings from the configure-choices screen; idle() then runs the work that the
        // click posted.
        dashboard.findViewById(R.id.ble_settings_tv).performClick();
        AppHost.idle();

        View bluetooth = dashboard.findViewById(R.id.bluetooth_setting_tv);
        assertEquals(View.VISIBLE, bluetooth.getVisibility());
        bluetooth.performClick();
        AppHost.idle(); // ButterKnife takes one click per main-loop turn
        // The click is expected to switch the adapter on, and the row then hides because Bluetooth
        // no longer needs enabling.
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(View.GONE, bluetooth.getVisibility());

        View location = dashboard.findViewById(R.id.ble_permissions_settings_tv);
        assertEquals(View.VISIBLE, location.getVisibility());
        location.performClick();
        AppHost.idle();
        // Robolectric records a permission request instead of showing a dialog, so the test reads
        // the request back to answer it.
        ShadowActivity.PermissionsRequest request = shadowOf(dashboard).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, request.requestedPermissions[0]);
        // The grant is recorded in the shadow first, so later permission checks agree with the
        // granted result delivered on the next line.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The result is handed to the activity by hand, as the system would after the user answers
        // the dialog.
        dashboard.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        // Reads the PermissionsManager that the application's component supplies, so it sees the
        // states the app reports.
        PermissionsManager permissions = ((AndroidApplication) app).getApplicationComponent().permissionsManager();
        CheckBox messaging = dashboard.findViewById(R.id.bluetooth_messaging_checkbox);
        assertTrue(messaging.isChecked());
        // Unticking reports messaging as disabled while BLE as a whole stays ready.
        messaging.performClick();
        ArrayList<String> states = permissions.getCurrentBleStates(app);
        assertTrue(states.contains(PermissionsManager.BLE_MESSAGING_DISABLED));
        assertTrue(states.contains(PermissionsManager.BLE_READY));
        // Ticking the box again turns the reported state back to messaging enabled.
        messaging.performClick();
        assertTrue(permissions.getCurrentBleStates(app).contains(PermissionsManager.BLE_MESSAGING_ENABLED));
        // With the permission granted, the location row hides and the not-granted state is no
        // longer reported.
        assertEquals(View.GONE, location.getVisibility());
        assertFalse(permissions.getCurrentBleStates(app).contains(PermissionsManager.LOCATION_PERMISSION_NOT_GRANTED));
    }
}
