/*
 * Robolectric tests of NetworkDevice.fromBundle. A bundle holding the device keys becomes a device
 * whose getters return them, and a missing, null or wrong-length address yields null. The first
 * test reuses one bundle to cover the IPv4 and IPv6 forms, an explicit port and absent extra
 * attributes.
 */
package com.hp.sdd.servicediscovery;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class NetworkDeviceTest {

    /** The keys Printer.fromPrinterBundle writes for a LOCAL_NETWORK printer (no port). */
    @Test
    public void fromBundleReadsTheNetworkDeviceKeys() {
        // This "extra-attributes" bundle becomes the device's TXT attributes, which are read back
        // key by key.
        Bundle extras = new Bundle();
        extras.putString("UUID", "1234-abcd");
        extras.putString("air", "username,password");
        Bundle bundle = new Bundle();
        bundle.putByteArray("device-address", new byte[]{127, 0, 0, 1});
        bundle.putString("device-identifier", "dev-1");
        bundle.putString("model", "Model 1");
        bundle.putString("hostname", "localhost");
        bundle.putString("bonjour-name", "Printer 1");
        bundle.putBundle("extra-attributes", extras);
        bundle.putBundle("bonjour-data", new Bundle());

        NetworkDevice device = NetworkDevice.fromBundle(bundle);
        assertEquals("127.0.0.1", device.getHostAddress());
        assertEquals("dev-1", device.getDeviceIdentifier());
        assertEquals("Model 1", device.getModel());
        assertEquals("localhost", device.getHostname());
        assertEquals("Printer 1", device.getBonjourName());
        assertEquals(0, device.getPort()); // no port: 0, which Printer treats as none
        assertEquals("1234-abcd", device.getTxtAttributes().getString("UUID"));
        assertEquals("username,password", device.getTxtAttributes().getString("air"));
        // The bundle stores no discovery method, so none is reported.
        assertNull(device.getDiscoveryMethod());

        bundle.putInt("port", 631);
        // Sixteen bytes are read as IPv6 and printed in Java's full form, with every group and no
        // "::" shortening.
        bundle.putByteArray("device-address", new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1});
        // Without extra attributes the TXT bundle comes back empty rather than null.
        bundle.remove("extra-attributes");
        device = NetworkDevice.fromBundle(bundle);
        assertEquals(631, device.getPort());
        assertEquals("0:0:0:0:0:0:0:1", device.getHostAddress());
        assertEquals(0, device.getTxtAttributes().size());
    }

    @Test
    public void fromBundleYieldsNoDeviceWithoutAUsableAddress() {
        assertNull(NetworkDevice.fromBundle(null));
        Bundle bundle = new Bundle();
        bundle.putString("model", "Model 1");
        // A model without an address is refused. So is an address of three bytes, a length that
        // fits neither IPv4 nor IPv6.
        assertNull(NetworkDevice.fromBundle(bundle));
        bundle.putByteArray("device-address", new byte[]{1, 2, 3});
        assertNull(NetworkDevice.fromBundle(bundle));
    }
}
