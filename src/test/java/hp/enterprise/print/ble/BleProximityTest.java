/*
 * Runs proximity discovery end to end: a seeded GattDevices row and a PSP client open the picker
 * overlay, and a fake scan result is fed to every registered LE scan callback. The test then waits
 * for a directed discovery request, answers it with a print-capabilities status, and reads the
 * picker's views. Bluetooth state, location permission and a preference decide which error events
 * appear on the app's bus and which banner the picker shows. One test runs HpPersistedBleParser
 * directly on a fake GATT service. Work moves between background threads and the main looper, so
 * await and settle sleep and idle in rounds instead of asserting at once.
 */
package hp.enterprise.print.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hp.blediscover.BleDevice;
import com.hp.blediscover.gatt.GattDevice;
import com.hp.blediscover.parser.HpBleParser;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import hp.enterprise.print.R;
import hp.enterprise.print.dagger.AndroidApplication;
import hp.enterprise.print.database.DatabaseHelper;
import hp.enterprise.print.eventing.events.BleErrorsStatusRequestEvent;
import hp.enterprise.print.eventing.events.BleMissingPermissionsErrorEvent;
import hp.enterprise.print.eventing.events.BluetoothDisabledErrorEvent;
import hp.enterprise.print.host.AppHost;
import hp.enterprise.print.host.PspClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.threeten.bp.Instant;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * Proximity discovery: the LE scanner's callback is fed the printer's advertisement (service UUID
 * 0xFE78, company 0x0065 data {1, tx power, 0}); BleDiscoveryService, BleManager and
 * PrinterManager take it to the PSP and the picker. GattDevices rows stand in for GATT queries.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class BleProximityTest {
    /**
     * Bluetooth address used for the fake device, the seeded row and the GATT query.
     */
    private static final String PRINTER = "F0:12:34:56:78:9A";
    /**
     * Expected back in the discovery bundle's extra attributes, and sent with a urn:uuid: prefix
     * in the PSP status.
     */
    private static final String PRINTER_UUID = "1c852a4d-b800-1f08-abcd-0123456789ab";
    /**
     * Action of the intents the app sends to the PSP; the last one holds the directed discovery
     * bundle.
     */
    private static final String RESTART = "hp.enterprise.print.intent.ACTION_RESTART_DISCOVERY";
    /**
     * Both the advertised tx power and the RSSI of the near-range report; -90 is used for the far
     * case.
     */
    private static final int TX_POWER = -59;
    /** Service UUIDs: 0xFE78; manufacturer data of company 0x0065: type 1, tx power, 0. */
    private static final byte[] ADVERTISEMENT =
            {3, 0x03, 0x78, (byte) 0xFE, 6, (byte) 0xFF, 0x65, 0x00, 1, (byte) TX_POWER, 0};

    private Application app;
    /**
     * Error events recorded by recordErrorEvents, in arrival order.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void radioOn() {
        // Each test starts with LE supported, the adapter on and coarse location granted; a test
        // that needs something else changes it afterwards.
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void proximityDiscovery() throws Exception {
        PspClient psp = showPicker();
        View picker = advertiseUntilListed(psp, TX_POWER);

        // The bundle is read from the last RESTART intent the PSP received.
        Bundle device = psp.last(RESTART).<Bundle>getParcelableArrayListExtra("directed_discovery_bundle")
                .get(0).getBundle("network-device");
        assertEquals("HP LaserJet M507", device.getString("model"));
        assertEquals(127, device.getByteArray("device-address")[0]);
        assertEquals(PRINTER_UUID, device.getBundle("extra-attributes").getString("UUID"));
        // An RSSI equal to the tx power counts as near.
        assertEquals(R.drawable.bluetooth_near, bleIcon(picker));
        AppHost.screenshot(picker, "ble-picker");
    }

    @Test
    public void rangeIsFarForAWeakSignalAndOutOfRangeOnceNoLongerReported() throws Exception {
        // At -90 against a tx power of -59, the signal is weak enough to show as far.
        View picker = advertiseUntilListed(showPicker(), -90);
        assertEquals(R.drawable.bluetooth_far, bleIcon(picker));

        // Bluetooth going off empties the service's device list; the next report misses the printer.
        bluetoothOff();
        // 2500 ms is one update period, so a report made after Bluetooth went off is taken in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        settle();
        assertEquals(R.drawable.bluetooth_outofrange, bleIcon(picker));
    }

    @Test
    public void missingPermissionThenBluetoothOffShowTheirBannerMessages() throws Exception {
        // Denied before the picker opens, so the first error event is the missing permission.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Subscribing before showPicker catches the error posted while the picker comes up.
        recordErrorEvents();
        showPicker();
        View picker = picker();
        assertTrue(events.get(0) instanceof BleMissingPermissionsErrorEvent);
        assertBanner(picker, R.string.enable_permission_bluetooth);

        // The grant comes first, so the next error is about Bluetooth being off rather than the
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        bluetoothOff();
        AppHost.idle();
        // Checks the newest event, since the earlier permission event is still in the list.
        assertTrue(events.get(events.size() - 1) instanceof BluetoothDisabledErrorEvent);
        assertBanner(picker, R.string.bluetooth_enable);
    }

    @Test
    public void disabledMessagingPostsNoErrors() {
        // With the adapter off, the previous test gets a BluetoothDisabledErrorEvent; with
        // HAS_DISABLED_BLUETOOTH_MESSAGING set, no event may be posted.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // commit writes the preference synchronously, before the bus service starts.
        app.getSharedPreferences("LAUNCH_PREFS", Context.MODE_PRIVATE).edit()
                .putBoolean("HAS_DISABLED_BLUETOOTH_MESSAGING", true).commit();
        AppHost.startBusService();
        recordErrorEvents();
        // An empty list after idling means the request produced no error events.
        bus().post(new BleErrorsStatusRequestEvent());
        AppHost.idle();
        assertEquals(0, events.size());
    }

    @Test
    public void queriedSsidHashIsPersistedAsHex() {
        DatabaseHelper db = new DatabaseHelper(app);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(PRINTER);
        // The row holds only the address, so the Wi-Fi fields can only come from the GATT value.
        db.saveDevice(new BlePersistedDevice(PRINTER));
        BluetoothGattService service = new BluetoothGattService(HpBleParser.UuidHpProximityServiceShort,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic infrastructure = new BluetoothGattCharacteristic(
                UUID.fromString("8fe0b1c0-ea32-11e5-a4fc-0002a5d5c51b"), BluetoothGattCharacteristic.PROPERTY_READ, 0);
        // The expected results below are this value's SSID hash as lower-case hex and its IPv4
        // address as dotted text.
        infrastructure.setValue(new byte[]{1, 2, (byte) 0xAB, (byte) 0xCD, 2, 4, 127, 0, 0, 1});
        service.addCharacteristic(infrastructure);
        BluetoothGatt gatt = ShadowBluetoothGatt.newInstance(device);
        ((ShadowBluetoothGatt) Shadow.extract(gatt)).addDiscoverableService(service);
        // Moves the discoverable service into the gatt's discovered services.
        gatt.discoverServices();

        // The builder wraps the same advertisement the scan tests use, parsed for this device.
        new HpPersistedBleParser(db, 0).onQueryComplete(null, gatt,
                new BleDevice.Builder(GattDevice.fromScanRecord(device, TX_POWER, ADVERTISEMENT)));

        assertEquals("abcd", db.getDevice(PRINTER).getWifiInfrastructureSSID());
        assertEquals("127.0.0.1", db.getDevice(PRINTER).getWifiInfrastructureIPV4());
    }

    /** The PSP shows the overlay (EULA and analytics already accepted, overlay permission given). */
    private PspClient showPicker() throws Exception {
        seed(PRINTER, PRINTER_UUID);
        PspClient psp = PspClient.showPicker(2);
        // Gives the overlay time to appear before callers look for it.
        settle();
        return psp;
    }

    /** The printer advertises; after the directed discovery request the PSP returns its status. */
    private View advertiseUntilListed(PspClient psp, int rssi) throws Exception {
        advertise(PRINTER, rssi);
        // Up to 250 rounds of a 20 ms sleep plus a main-looper idle, about five seconds, stopping
        // once the PSP has a RESTART intent.
        await(() -> psp.last(RESTART) != null, 250);
        // await does not fail on a timeout, so this assertion does.
        assertNotNull(psp.last(RESTART));
        // Same address and UUID as the seeded row.
        psp.send(new Intent("org.androidprinting.intent.ACTION_RETURN_PRINT_CAPABILITIES_STATUS")
                .putExtra("printer-address", "127.0.0.1").putExtra("device-identifier", "psp-1")
                .putExtra("printer-make-model", "HP LaserJet M507")
                .putExtra("printer-uuid", "urn:uuid:" + PRINTER_UUID).putExtra("printer-status", "PRINTER_IDLE"));
        settle();
        return picker();
    }

    /** A GattDevices row with every field, fresh, so no GATT query is needed. */
    private void seed(String address, String uuid) {
        // Address, UUID and IPv4 fields match what the tests assert and what the PSP status sends.
        new DatabaseHelper(app).saveDevice(new BlePersistedDevice(address, uuid, "f2:12:34:56:78:9a",
                "127.0.0.1", "fe80::1", "5f3c", "127.0.0.1", "fe80::1", Instant.now().toString()));
    }

    private void advertise(String address, int rssi) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName("HP LaserJet M507");
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(ADVERTISEMENT), rssi,
                SystemClock.elapsedRealtimeNanos());
        // Each scan callback registered at this moment gets the result; if no scan has started,
        // nothing is delivered and the later await times out.
        for (ScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner())
                .getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        // BleManager hears at most one report per update period (2.5 s, ApplicationModule).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
    }

    private void bluetoothOff() {
        // Sets both the adapter's state and the state-change broadcast, covering code that reads
        // the adapter and code that listens for the broadcast.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
    }

    /** PrinterManager works on computation threads and hands back to the main thread. */
    private static void settle() throws Exception {
        // The condition is never met, so this always runs all 25 rounds, about 500 ms of sleeps
        // with the main looper idled after each.
        await(() -> false, 25);
    }

    private static void await(Callable<Boolean> done, int tries) throws Exception {
        // The condition is checked before each round, so a true result ends the loop without
        // sleeping; on a timeout it returns quietly.
        for (int i = 0; i < tries && !done.call(); i++) {
            Thread.sleep(20);
            AppHost.idle();
        }
    }

    private View picker() {
        // The picker overlay is taken to be the last view added to the window manager.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE)))
                .getViews();
        return views.get(views.size() - 1);
    }

    private static int bleIcon(View picker) {
        ImageView icon = picker.findViewById(R.id.btle_icon);
        assertEquals(View.VISIBLE, icon.getVisibility());
        // Compares resource ids, so the test checks which drawable was set, not its pixels.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private void assertBanner(View picker, int message) {
        assertEquals(View.VISIBLE, picker.findViewById(R.id.bluetooth_messages_layout).getVisibility());
        assertEquals(app.getString(message),
                ((TextView) picker.findViewById(R.id.ble_messaging_error_text)).getText().toString());
    }

    private Bus bus() {
        return ((AndroidApplication) app).getApplicationComponent().bus();
    }

    private void recordErrorEvents() {
        // Only these two event types are recorded, appended in the order the bus delivers them.
        bus().register(new Object() {
            @Subscribe
            public void disabled(BluetoothDisabledErrorEvent event) {
                events.add(event);
            }

            @Subscribe
            public void permissions(BleMissingPermissionsErrorEvent event) {
                events.add(event);
            }
        });
    }
}
