/*
 * Tests of the picker overlay that act as the print service plug-in: a PspClient sends extension
 * and discovery intents, and the test reads the app's replies from its received list or its last
 * message of a given action. setUp grants the overlay permission, connects to the "Lab" network,
 * starts the bus and sends an app-info request, so each test begins after that exchange. Builders
 * make resolved-device, status and removal intents. Tree-search helpers find printer rows and
 * group headers in the overlay's first pager page and return null when the pager is gone, which is
 * how minimised states are detected. Consent preferences and the MPL import are written directly
 * before show when a test needs them.
 */
package hp.enterprise.print.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.CardView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hp.enterprise.print.R;
import hp.enterprise.print.dagger.AndroidApplication;
import hp.enterprise.print.eventing.events.ParseMplFileRequestEvent;
import hp.enterprise.print.eventing.events.StoreMplRequestEvent;
import hp.enterprise.print.host.AppHost;
import hp.enterprise.print.host.PspClient;
import hp.enterprise.print.ui.activities.PermissionsActivity;

import com.squareup.otto.Bus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Predicate;

/**
 * The picker overlay as the print service plug-in drives it through ExtensionService (api-version
 * 2): show, printers in and out, selection.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickerOverlayTest {
    /**
     * These are the prefixes of the app's own extension actions and of the plug-in's
     * discovery-result actions.
     */
    private static final String EXT = "hp.enterprise.print.intent.";
    private static final String PLUGIN = "org.androidprinting.intent.";
    private static final String MPL = "<hpuniversalprinting><Printers name=\"Site\"><Printer>"
            + "<GroupName>Floor 2</GroupName><PrinterName>Floor2 MFP</PrinterName>"
            + "<PrinterModel>HP Color LaserJet M577</PrinterModel><IPAddress>127.0.0.1</IPAddress>"
            + "<DestinationType>{\"printerUuid\":\"mpl-1\"}</DestinationType></Printer></Printers></hpuniversalprinting>";

    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Each test gets a new client in setUp, so received messages never carry over between tests.
     */
    private PspClient mPsp;

    @Before
    public void setUp() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        // The SSID keeps its surrounding quotes, as Android reports named networks. Restoring a
        // selection depends on this value.
        connectTo("\"Lab\"");
        AppHost.startBusService();
        mPsp = new PspClient(2);
        mPsp.send(EXT + "ACTION_GET_APP_INFO");
    }

    @Test
    public void showExtension() throws Exception {
        // No consent is stored yet, so showing opens the EULA step first.
        show();
        TextView next = (TextView) AppHost.findInOverlay(R.id.eula_next_button);
        assertEquals(View.VISIBLE, AppHost.findInOverlay(R.id.eula_layout).getVisibility());
        assertEquals("Accept", next.getText().toString());
        AppHost.screenshot(overlay(), "overlay-eula");

        // The first Accept moves to the analytics step and the second leads to discovery. settle
        // after each click lets the overlay rebuild.
        next.performClick();
        AppHost.settle();
        assertEquals(View.VISIBLE, AppHost.findInOverlay(R.id.analytics_layout).getVisibility());
        AppHost.screenshot(overlay(), "overlay-analytics");

        next.performClick();
        AppHost.settle();
        // Exactly one overlay window remains, so the consent window is replaced, not left beneath
        // the picker.
        assertEquals(1, AppHost.overlayWindows().size());
        assertNotNull(AppHost.findInOverlay(R.id.viewpager));
        assertEquals(2, ((ViewGroup) AppHost.findInOverlay(R.id.viewpager)).getChildCount());
        assertNotNull(AppHost.findInOverlay(R.id.search_bar_minimal));
        assertTrue(prefs().getBoolean("HAS_ACCEPTED_HP_EULA_AND_ANALYTICS", false));
        AppHost.screenshot(overlay(), "overlay-discovery");
    }

    @Test
    public void showExtensionSendsStoredAndMplPrintersForRediscovery() throws Exception {
        // Consent is stored directly to skip the EULA, and the MPL is imported before show so the
        // rediscovery request can include its printer.
        acceptEula();
        importMpl(MPL);
        show();

        Intent restart = mPsp.last(EXT + "ACTION_RESTART_DISCOVERY");
        ArrayList<Bundle> bundles = restart.getParcelableArrayListExtra("directed_discovery_bundle");
        assertEquals(1, bundles.size());
        Bundle device = bundles.get(0).getBundle("network-device");
        // The bundle fields come from the MPL: bonjour-name from PrinterName, the flag "T" marking
        // an MPL printer, and address bytes that decode back to the IPAddress 127.0.0.1.
        assertEquals("Floor2 MFP", device.getString("bonjour-name"));
        assertEquals("T", device.getBundle("extra-attributes").getString("mplDiscoveryPrinter"));
        assertEquals("127.0.0.1", InetAddress.getByAddress(device.getByteArray("device-address")).getHostAddress());
        assertNotNull(AppHost.findInOverlay(R.id.viewpager));
        // The MPL row is looked up only after tapping its group header.
        expand("Floor 2");
        assertNotNull(row("Floor2 MFP"));
    }

    @Test
    public void showExtensionWithoutOverlayPermissionOpensPermissionsActivity() throws Exception {
        // This overrides the grant from setUp, so show must start the permissions activity and
        // open no overlay window.
        ShadowSettings.setCanDrawOverlays(false);
        show();

        Intent started = shadowOf(mApp).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(AppHost.overlayWindows().isEmpty());
    }

    @Test
    public void printersIn() throws Exception {
        openPicker();
        // A resolved LAN device makes the app ask for options and status, and the first id in that
        // request is the new device's.
        mPsp.send(lan("Office", "HP LaserJet M605", "dev-1"));
        AppHost.settle();
        assertEquals("dev-1", mPsp.last(PLUGIN + "ACTION_GET_BATCH_PRINT_OPTIONS_AND_STATUS")
                .getStringArrayExtra("printer-ids")[0]);

        // Wi-Fi Direct and USB devices use their address as identifier too. Their rows show that
        // address in the IP field, just as LAN rows show 127.0.0.1.
        mPsp.send(direct("WIFI_DIRECT", "DIRECT-12-HP OfficeJet", "02:11:22:33:44:55"));
        mPsp.send(direct("USB", "HP DeskJet 2600", "/dev/hpusb/lp0"));
        AppHost.settle();
        View office = row("Office");
        assertEquals("127.0.0.1", text(office, R.id.printer_ip));
        assertEquals("HP LaserJet M605", text(office, R.id.model_tv));
        assertEquals("02:11:22:33:44:55", text(row("DIRECT-12-HP OfficeJet"), R.id.printer_ip));
        assertEquals("/dev/hpusb/lp0", text(row("HP DeskJet 2600"), R.id.printer_ip));

        // An idle status for an HP model sets the available icon. The same idle status for the
        // non-HP model in the next test gives the unavailable icon.
        mPsp.send(status("dev-1", "HP LaserJet M605", "print-state-idle"));
        AppHost.settle();
        assertEquals(R.drawable.status_available,
                shadowOf(((android.widget.ImageView) row("Office").findViewById(R.id.printer_status_icon))
                        .getDrawable()).getCreatedFromResId());

        // The removal names the USB address and identifier, so only that row goes while the LAN
        // row stays.
        mPsp.send(new Intent(PLUGIN + "ACTION_RETURN_DEVICE_REMOVED").putExtra("device_type", "USB")
                .putExtra("device.discovery.device_address", "/dev/hpusb/lp0")
                .putExtra("device-identifier", "/dev/hpusb/lp0"));
        AppHost.settle();
        assertNull(row("HP DeskJet 2600"));
        assertNotNull(row("Office"));
        AppHost.screenshot(overlay(), "overlay-printers");
    }

    @Test
    public void capabilitiesOfARefusedModelAreDropped() throws Exception {
        openPicker();
        mPsp.send(lan("Other", "Acme Writer 9", "dev-9"));
        AppHost.settle();
        mPsp.send(status("dev-9", "Acme Writer 9", "print-state-idle"));
        AppHost.settle();

        assertEquals(R.drawable.status_unavailable,
                shadowOf(((android.widget.ImageView) row("Other").findViewById(R.id.printer_status_icon))
                        .getDrawable()).getCreatedFromResId());
    }

    @Test
    public void select() throws Exception {
        openPicker();
        mPsp.send(lan("Office", "HP LaserJet M605", "dev-1"));
        AppHost.settle();
        mPsp.send(status("dev-1", "HP LaserJet M605", "print-state-idle"));
        AppHost.settle();
        // Clearing here makes index 0 the first message caused by the click.
        mPsp.received.clear();

        row("Office").performClick();
        AppHost.settle();

        // An unselect is sent before the new selection, and the selection carries the device type
        // and id of the LAN device.
        assertEquals(EXT + "ACTION_UNSELECT_PRINTER", mPsp.received.get(0).getAction());
        Intent selected = mPsp.last(EXT + "ACTION_SET_SELECTED_PRINTER");
        assertEquals("LOCAL_NETWORK", selected.getStringExtra("device_type"));
        assertEquals("dev-1", selected.getStringExtra("device-identifier"));
        // After selection the pager is gone and only the minimised view with the status icon
        // remains.
        assertNotNull(AppHost.findInOverlay(R.id.printer_status_icon));
        assertNull(AppHost.findInOverlay(R.id.viewpager));
        AppHost.screenshot(overlay(), "overlay-minimized");

        // Tapping the minimised view opens the selected printer's card with its name, availability
        // and a tag line that begins with colour, duplex and LaserJet.
        tapBubble();
        assertEquals("Office", text(overlay(), R.id.printer_title));
        assertEquals("Available", text(overlay(), R.id.printer_status));
        assertTrue(text(overlay(), R.id.tags_tv).startsWith("Color | Two-sided | LaserJet"));
        AppHost.screenshot(overlay(), "overlay-printer-selected");
    }

    @Test
    public void selectionIsRestoredForTheSameWifiNetworkOnly() throws Exception {
        openPicker();
        mPsp.send(lan("Office", "HP LaserJet M605", "dev-1"));
        AppHost.settle();
        row("Office").performClick();
        AppHost.settle();
        // Hiding and clearing empties the live list, so a restored selection cannot come from
        // discovery results.
        hideAndClear();

        show();
        tapBubble();
        assertEquals("Office", text(overlay(), R.id.printer_title));

        hideAndClear();
        // On a different SSID the stored selection is not applied, and the tap opens the discovery
        // pager instead.
        connectTo("\"Home\"");
        show();
        tapBubble();
        assertNull(AppHost.findInOverlay(R.id.printer_selected_layout));
        assertNotNull(AppHost.findInOverlay(R.id.viewpager));
    }

    @Test
    public void favouriteStaysInMyPrintersAfterThePluginForgetsIt() throws Exception {
        openPicker();
        mPsp.send(lan("Office", "HP LaserJet M605", "dev-1"));
        AppHost.settle();
        // Favouriting before the plug-in removes the device is what keeps it listed under "My
        // printers".
        row("Office").findViewById(R.id.favorites_button_image_view).performClick();
        AppHost.settle();

        mPsp.send(new Intent(PLUGIN + "ACTION_RETURN_DEVICE_REMOVED").putExtra("device_type", "LOCAL_NETWORK")
                .putExtra("device.discovery.device_address", "127.0.0.1").putExtra("device-identifier", "dev-1"));
        AppHost.settle();

        expand("My printers");
        assertNotNull(row("Office"));
    }

    @Test
    public void printerButtonClickedMakesTheSelectedPrinterRecent() throws Exception {
        openPicker();
        mPsp.send(lan("Office", "HP LaserJet M605", "dev-1"));
        AppHost.settle();
        row("Office").performClick();
        AppHost.settle();

        // The printer-button message for the selected id records it as recent. The network is
        // switched so the selection is not restored, leaving "My printers" as the only place the
        // row can come from.
        mPsp.send(new Intent(EXT + "ACTION_PRINTER_BUTTON_CLICKED").putExtra("device-identifier", "dev-1"));
        AppHost.settle();
        hideAndClear();
        connectTo("\"Home\"");
        show();
        tapBubble();
        expand("My printers");

        assertNotNull(row("Office"));
    }

    @Test
    public void aRecentPrinterUsedAgainKeepsAllFiveRecents() throws Exception {
        openPicker();
        // Five printers with distinct UUIDs are each selected and then reported as printed. After
        // the first selection the overlay is minimised and row returns null, so the loop reopens
        // the card and goes back to all printers before clicking.
        for (String id : new String[]{"5", "4", "3", "2", "1"}) {
            Intent printer = lan("P" + id, "HP LaserJet M605", "dev-" + id);
            printer.getBundleExtra("network-device").getBundle("extra-attributes").putString("UUID", "uuid-" + id);
            mPsp.send(printer);
            AppHost.settle();
            if (row("P" + id) == null) {
                tapBubble();
                AppHost.findInOverlay(R.id.all_printers_btn).performClick();
                AppHost.settle();
            }
            row("P" + id).performClick();
            AppHost.settle();
            mPsp.send(new Intent(EXT + "ACTION_PRINTER_BUTTON_CLICKED").putExtra("device-identifier", "dev-" + id));
            AppHost.settle();
        }
        // Printer 1 is used again while already recent. The next rediscovery must still carry five
        // bundles, so reusing one does not drop another.
        mPsp.send(new Intent(EXT + "ACTION_PRINTER_BUTTON_CLICKED").putExtra("device-identifier", "dev-1"));
        AppHost.settle();
        hideAndClear();
        show();

        assertEquals(5, mPsp.last(EXT + "ACTION_RESTART_DISCOVERY")
                .getParcelableArrayListExtra("directed_discovery_bundle").size());
    }

    @Test
    public void hideExtensionClosesTheOverlayAndDropsTheMessenger() throws Exception {
        importMpl(MPL);
        openPicker();
        // The imported MPL makes sure show sent a rediscovery request, so the later empty list
        // shows that nothing more was sent.
        assertNotNull(mPsp.last(EXT + "ACTION_RESTART_DISCOVERY"));
        mPsp.send(EXT + "ACTION_HIDE_EXTENSION");
        AppHost.settle();
        assertTrue(AppHost.overlayWindows().isEmpty());

        // After hide, a clear request must produce no reply at all.
        mPsp.received.clear();
        mPsp.send(EXT + "ACTION_CLEAR_DISCOVERY_RESULTS");
        AppHost.settle();
        assertTrue(mPsp.received.isEmpty());
    }

    @Test
    public void clearDiscoveryResultsEmptiesTheListAndAsksForRediscovery() throws Exception {
        openPicker();
        mPsp.send(lan("Office", "HP LaserJet M605", "dev-1"));
        mPsp.send(lan("Annex", "HP OfficeJet Pro 9010", "dev-2"));
        AppHost.settle();
        // Only Annex is favourited, so after the clear Office disappears and Annex is the first
        // bundle offered for rediscovery.
        row("Annex").findViewById(R.id.favorites_button_image_view).performClick();
        AppHost.settle();
        mPsp.received.clear();

        mPsp.send(EXT + "ACTION_CLEAR_DISCOVERY_RESULTS");
        AppHost.settle();

        assertNull(row("Office"));
        ArrayList<Bundle> bundles = mPsp.last(EXT + "ACTION_RESTART_DISCOVERY")
                .getParcelableArrayListExtra("directed_discovery_bundle");
        assertEquals("Annex", bundles.get(0).getBundle("network-device").getString("bonjour-name"));
    }

    // ---------------------------------------------------------------------------------------

    private void hideAndClear() throws Exception {
        // Both messages are sent before a single settle, hide first.
        mPsp.send(EXT + "ACTION_HIDE_EXTENSION");
        mPsp.send(EXT + "ACTION_CLEAR_DISCOVERY_RESULTS");
        AppHost.settle();
    }

    private void show() throws Exception {
        mPsp.send(EXT + "ACTION_SHOW_EXTENSION");
        AppHost.settle();
    }

    /** The consent the overlay EULA screen stores, then the discovery overlay. */
    private void acceptEula() {
        // commit writes synchronously, so the flags are stored before the next show reads them.
        prefs().edit().putBoolean("HAS_ACCEPTED_EULA", true).putBoolean("HAS_ACCEPTED_HP_ANALYTICS", true).commit();
    }

    private void openPicker() throws Exception {
        acceptEula();
        show();
    }

    private android.content.SharedPreferences prefs() {
        return mApp.getSharedPreferences("LAUNCH_PREFS", Context.MODE_PRIVATE);
    }

    private void connectTo(String ssid) {
        // A new WifiInfo gets the SSID and is installed as the Wi-Fi manager's connection info,
        // which the app reads when it next shows.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) mApp.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** The MPL import the app's MPL screens run: parse, then store. */
    private void importMpl(String xml) throws Exception {
        // The cast requires the test application to be AndroidApplication, whose component
        // supplies the app's bus.
        Bus bus = ((AndroidApplication) mApp).getApplicationComponent().bus();
        ParseMplFileRequestEvent parse = new ParseMplFileRequestEvent(
                new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), "site.xml");
        // Otto delivers a post to its subscribers before returning, so getMpl is read after the
        // parse handler has filled it.
        bus.post(parse);
        bus.post(new StoreMplRequestEvent(parse.getMpl()));
        AppHost.settle();
    }

    private void tapBubble() throws Exception {
        View bubble = AppHost.findInOverlay(R.id.back_listener_view);
        // A tap is built from a down event and an up event 50 ms later at point 10,10 and
        // dispatched straight to the view's touch handling.
        long now = SystemClock.uptimeMillis();
        bubble.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        bubble.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        AppHost.settle();
    }

    private static View overlay() {
        // The last window in the list is used, and an empty list throws.
        return AppHost.overlayWindows().get(AppHost.overlayWindows().size() - 1);
    }

    private static Intent lan(String name, String model, String id) throws Exception {
        Bundle attributes = new Bundle();
        // Color and Duplex are set to "T" on every LAN device, and the device bundle carries the
        // loopback address bytes and IPP port 631.
        attributes.putString("Color", "T");
        attributes.putString("Duplex", "T");
        Bundle device = new Bundle();
        device.putByteArray("device-address", InetAddress.getByName("127.0.0.1").getAddress());
        device.putString("device-identifier", id);
        device.putString("model", model);
        device.putString("hostname", "localhost");
        device.putString("bonjour-name", name);
        device.putInt("port", 631);
        device.putBundle("extra-attributes", attributes);
        device.putBundle("bonjour-data", new Bundle());
        // The identifier appears both on the intent and inside the device bundle.
        return new Intent(PLUGIN + "ACTION_RETURN_DEVICE_RESOLVED").putExtra("device_type", "LOCAL_NETWORK")
                .putExtra("device-identifier", id).putExtra("network-device", device);
    }

    private static Intent direct(String type, String name, String address) {
        // The address doubles as the device identifier, which is what a removal must repeat to
        // match.
        return new Intent(PLUGIN + "ACTION_RETURN_DEVICE_RESOLVED").putExtra("device_type", type)
                .putExtra("device.discovery.device_bonjour_name", name)
                .putExtra("device.discovery.device_address", address).putExtra("device-identifier", address);
    }

    private static Intent status(String id, String model, String state) {
        return new Intent(PLUGIN + "ACTION_RETURN_PRINT_CAPABILITIES_STATUS").putExtra("printer-address", "127.0.0.1")
                .putExtra("device-identifier", id).putExtra("printer-make-model", model)
                .putExtra("printer-status", state)
                .putStringArrayListExtra("sides", new ArrayList<>(Arrays.asList("one-sided", "two-sided-long-edge")))
                .putStringArrayListExtra("print-color-mode", new ArrayList<>(Arrays.asList("monochrome", "color")));
    }

    private static String text(View in, int id) {
        // The id must name a TextView inside the given view; otherwise this throws.
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    /** The printer row titled so in the discovery overlay's main tab, or null. */
    private static View row(String title) {
        View pager = AppHost.findInOverlay(R.id.viewpager);
        // Only the pager's first page is searched, and a match must be a CardView whose title
        // equals the text exactly. It returns null when the pager is absent, as in the minimised
        // state.
        return pager == null ? null : find(((ViewGroup) pager).getChildAt(0), view -> view instanceof CardView
                && view.findViewById(R.id.printer_title) != null && title.equals(text(view, R.id.printer_title)));
    }

    /** The first view, depth first, that matches. */
    private static View find(View view, Predicate<View> match) {
        // The node is tested before its children, and children are visited in index order, so the
        // first match in pre-order wins.
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the header of the printer group so named in the main tab. */
    private static void expand(String group) throws Exception {
        // The header is matched by its group layout id and exact group name. If no such group
        // exists, header is null and the click throws.
        View header = find(((ViewGroup) AppHost.findInOverlay(R.id.viewpager)).getChildAt(0), view ->
                view.getId() == R.id.list_item_printer_group && group.equals(text(view, R.id.list_item_group_name)));
        header.performClick();
        AppHost.settle();
    }
}
