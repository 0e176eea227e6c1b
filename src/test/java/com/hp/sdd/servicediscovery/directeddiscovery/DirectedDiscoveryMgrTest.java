/*
 * Robolectric tests of DirectedDiscoveryMgr turning printer bundles into NetworkDevice objects,
 * which it hands to an IDirectedPrinterFound. Bundles come in two forms: flat keys such as
 * printerAddress and printerPort, or a nested "network-device" bundle with its own
 * extra-attributes. Discovery reports off the test thread. Each test therefore collects callbacks
 * in a CopyOnWriteArrayList and polls it until the expected count is reached or a 10 s deadline
 * passes.
 */
package com.hp.sdd.servicediscovery.directeddiscovery;

import android.os.Bundle;

import com.hp.sdd.servicediscovery.NetworkDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class DirectedDiscoveryMgrTest {

    @Test
    public void printerBundlesBecomeNetworkDevicesAndOneWithoutAddressIsRefused() throws Exception {
        // Has a model and a uuid but no address, so no device may come from it.
        Bundle noAddress = new Bundle();
        noAddress.putString("PrinterModel", "Nowhere Printer");
        noAddress.putString("printerUuid", "uuid-none");

        // Flat form: each key maps to a NetworkDevice field or TXT attribute, as the checks on the
        // first device show.
        Bundle flat = new Bundle();
        flat.putString("printerAddress", "127.0.0.1");
        flat.putInt("printerPort", 8631);
        flat.putString("resourcePath", "/ipp/print");
        flat.putString("PrinterModel", "Flat Printer");
        flat.putString("printerUuid", "uuid-flat");
        flat.putString("bonjourName", "Flat Printer");
        flat.putStringArrayList("communicationPaths", new ArrayList<>(Arrays.asList("_ipps._tcp", "_ipp._tcp")));
        flat.putBoolean("supportsColor", true);

        // The nested form's TXT attributes start from these extras, and "rp" here already has a
        // leading slash.
        Bundle extras = new Bundle();
        extras.putString("UUID", "uuid-mpl");
        extras.putString("rp", "/ipp/print");
        extras.putString("mplDiscoveryPrinter", "T");
        Bundle device = new Bundle();
        device.putByteArray("device-address", new byte[]{127, 0, 0, 1});
        device.putInt("port", 631);
        device.putString("model", "Mpl Printer");
        device.putString("bonjour-name", "Mpl Printer");
        device.putBundle("extra-attributes", extras);
        Bundle nested = new Bundle();
        nested.putBundle("network-device", device);

        // The discovery side appends and the test thread reads, so a thread-safe list is needed.
        final List<NetworkDevice> found = new CopyOnWriteArrayList<>();
        new DirectedDiscoveryMgr(new IDirectedPrinterFound() {
            public void onPrinterFound(NetworkDevice networkDevice) { found.add(networkDevice); }
        }).startDiscovery(new ArrayList<>(Arrays.asList(noAddress, flat, nested)));
        // Polling stops at two devices or after 10 s, so a device that never arrives shows up as a
        // count failure instead of a hang.
        long deadline = System.currentTimeMillis() + 10000;
        while (found.size() < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }

        // bundles are handled in order on one worker, so the refused one came first
        assertEquals(2, found.size());
        NetworkDevice one = found.get(0);
        assertEquals("127.0.0.1", one.getHostAddress());
        assertEquals(8631, one.getPort());
        assertEquals("Flat Printer", one.getModel());
        assertEquals("uuid-flat", one.getDeviceIdentifier());
        // The first communication path, "_ipps._tcp", becomes the Bonjour service.
        assertEquals("_ipps._tcp", one.getBonjourService());
        assertEquals(NetworkDevice.DiscoveryMethod.DIRECTED_DISCOVERY, one.getDiscoveryMethod());
        Bundle txt = one.getTxtAttributes();
        // The flat resourcePath loses its leading slash in "rp", and supportsColor true becomes
        // Color "T". air is set to "none", and the device is tagged as directed-discovered.
        assertEquals("ipp/print", txt.getString("rp"));
        assertEquals("T", txt.getString("Color"));
        assertEquals("none", txt.getString("air"));
        assertEquals("T", txt.getString("directed-discovered-printer"));

        NetworkDevice two = found.get(1);
        assertEquals("127.0.0.1", two.getHostAddress());
        assertEquals(631, two.getPort());
        assertEquals("Mpl Printer", two.getBonjourName());
        assertEquals("uuid-mpl", two.getDeviceIdentifier());
        // The nested bundle gives no communication path, yet it is reported with "_ipp._tcp".
        assertEquals("_ipp._tcp", two.getBonjourService());
        txt = two.getTxtAttributes();
        assertEquals("/ipp/print", txt.getString("rp")); // the raw extra replaces the parsed value
        assertEquals("T", txt.getString("mplDiscoveryPrinter"));
        assertEquals("T", txt.getString("directed-discovered-printer"));
        // Confirms that the address-less bundle did not take one of the two slots.
        for (NetworkDevice d : found) {
            assertFalse("uuid-none".equals(d.getDeviceIdentifier()));
        }
    }

    @Test
    public void aNetworkDeviceBundleWithoutExtrasIsSkippedNotTakenAsFlat() throws Exception {
        // This nested device has an address but no extra-attributes, and the outer bundle also
        // holds a flat printerAddress.
        Bundle device = new Bundle();
        device.putByteArray("device-address", new byte[]{127, 0, 0, 1});
        Bundle nested = new Bundle();
        nested.putBundle("network-device", device);
        nested.putString("printerAddress", "127.0.0.1");
        Bundle flat = new Bundle();
        flat.putString("printerAddress", "127.0.0.1");
        flat.putInt("printerPort", 9100);

        final List<NetworkDevice> found = new CopyOnWriteArrayList<>();
        new DirectedDiscoveryMgr(new IDirectedPrinterFound() {
            public void onPrinterFound(NetworkDevice networkDevice) { found.add(networkDevice); }
        }).startDiscovery(new ArrayList<>(Arrays.asList(nested, flat)));
        long deadline = System.currentTimeMillis() + 10000;
        while (found.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }

        // Port 9100 shows that the one device came from the flat bundle, not from the nested one
        // read as flat.
        assertEquals(1, found.size());
        assertEquals(9100, found.get(0).getPort());
        // no resource path is made up for port 9100
        assertFalse(found.get(0).getTxtAttributes().containsKey("rp"));
    }
}
