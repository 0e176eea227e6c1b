/*
 * Recognizes HP devices from their advertisement and then pulls identity and network details from
 * their GATT services. onFound accepts a device when HP manufacturer data is present, takes a
 * transmit power from it and asks the finder for a GATT query. onServices then queues the
 * characteristics to read, and onQueryComplete turns the values read into extras on the same
 * builder. Each value is looked up first under the long proximity service UUID and then under the
 * short one.
 */
package com.hp.blediscover.parser;

import android.bluetooth.BluetoothGatt;
import android.os.ParcelUuid;

import com.hp.blediscover.BleDevice;
import com.hp.blediscover.BleParser;
import com.hp.blediscover.gatt.Gatt;
import com.hp.blediscover.gatt.GattFinder;
import com.hp.blediscover.gatt.GattQuery;
import com.hp.blediscover.util.Bytes;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import timber.log.Timber;

public class HpBleParser extends BleParser {
    public static final String EXTRA_HP_TX_POWER = "hpTxPower";

    public static final UUID UuidHpProximityService = UUID.fromString("33ca1fab-9430-4e76-ad61-52dac91a4301");
    public static final ParcelUuid ParcelUuidHpProximityService = new ParcelUuid(UuidHpProximityService);

    public static final UUID UuidHpProximityServiceShort = UUID.fromString("0000fe78-0000-1000-8000-00805f9b34fb");
    public static final ParcelUuid ParcelUuidHpProximityServiceShort = new ParcelUuid(UuidHpProximityServiceShort);

    private static final ParcelUuid[] AllUuids = new ParcelUuid[] {
            ParcelUuidHpProximityService,
            ParcelUuidHpProximityServiceShort };

    /**
     * Manufacturer specific data includes a 1-byte type == 1, and then a
     * 1-byte tx power value. Alternatively, the first byte could be the tx
     * power if there are no other fields in the future.
     */
    private static final int CompanyHp = 101;

    /** Choose this if the HP device does not provide a transmit power level */
    private static final int DEFAULT_HP_TX_POWER = -55;

    static final UUID UuidDeviceUuid = UUID.fromString("58633f16-5cad-46bd-978d-fa0ad01a45ea");
    static final UUID UuidP2pDeviceId = UUID.fromString("380c09f8-9665-417a-bb2b-06cb6a76e784");
    static final UUID UuidIpv4Address = UUID.fromString("73fd8f50-626c-4f9b-a52e-b1d226efcf8d");
    static final UUID UuidIpv6Address = UUID.fromString("262040ed-6f79-41bb-b657-bff4cb49195a");
    static final UUID MicroApConfig = UUID.fromString("17d096e0-ea1f-11e5-9dbc-0002a5d5c51b");
    static final UUID WiFiInfrastructure = UUID.fromString("8fe0b1c0-ea32-11e5-a4fc-0002a5d5c51b");

    @Override
    public ParcelUuid[] getUuids() {
        return AllUuids;
    }

    @Override
    public boolean onFound(GattFinder<BleDevice.Builder> finder,
                            BleDevice.Builder result) {
        boolean accepted = false;
        byte[] manufacturerData = result.getManufacturerData(CompanyHp);
        if (manufacturerData != null) {
            ByteBuffer buffer = ByteBuffer.wrap(manufacturerData);
            // With fewer than three bytes the builder's transmit power is left untouched, but the
            // device is still accepted and queried.
            if (buffer.remaining() >= 3) {
                int txPower;

                // Example: data {1, -59, 0} gives -59 from byte 1, and {-62, 0, 0} gives -62 from
                // byte 0. The bytes are read signed, so negative dBm values come through
                // unchanged.
                if (buffer.get(0) == 1) {
                    txPower = buffer.get(1);
                } else {
                    txPower = buffer.get(0);
                }

                // A zero power falls back to DEFAULT_HP_TX_POWER and records no EXTRA_HP_TX_POWER
                // extra.
                if (txPower != 0) {
                    result.setTxPower(txPower);
                    result.putExtra(EXTRA_HP_TX_POWER, txPower);
                } else {
                    result.setTxPower(DEFAULT_HP_TX_POWER);
                }
            }
            accepted = true;

            // Read the device name and service data
            finder.query(result, this);
        }
        return accepted;
    }

    @Override
    public void onServices(GattQuery scanner, BluetoothGatt gatt, BleDevice.Builder result) {
        Timber.d("onServices %s", gatt.getDevice().getAddress());
        // Both proximity service UUIDs are queued because GattQuery drops any service the device
        // does not expose. WiFiInfrastructure is queued only under the short UUID.
        scanner.read(Gatt.GapServiceUuid, Gatt.DeviceNameUuid);
        scanner.read(UuidHpProximityService, UuidDeviceUuid);
        scanner.read(UuidHpProximityService, UuidP2pDeviceId);
        scanner.read(UuidHpProximityService, UuidIpv4Address);
        scanner.read(UuidHpProximityService, UuidIpv6Address);
        scanner.read(UuidHpProximityServiceShort, UuidDeviceUuid);
        scanner.read(UuidHpProximityServiceShort, UuidP2pDeviceId);
        scanner.read(UuidHpProximityServiceShort, UuidIpv4Address);
        scanner.read(UuidHpProximityServiceShort, UuidIpv6Address);
        scanner.read(UuidHpProximityServiceShort, WiFiInfrastructure);
    }

    @Override
    public void onQueryComplete(GattQuery scanner, BluetoothGatt gatt, BleDevice.Builder result) {
        byte[] deviceName = Gatt.getCharacteristicValue(gatt, Gatt.GapServiceUuid, Gatt.DeviceNameUuid);
        if (deviceName != null) {
            // The raw bytes are decoded as UTF-8 and trimmed of surrounding whitespace.
            String deviceNameStr = new String(deviceName, Charset.forName("UTF-8")).trim();
            result.putExtra("deviceName", deviceNameStr);
        }
        byte[] deviceUuid = Gatt.getCharacteristicValue(gatt, UuidHpProximityService, UuidDeviceUuid);
        if (deviceUuid == null) {
            deviceUuid = Gatt.getCharacteristicValue(gatt, UuidHpProximityServiceShort, UuidDeviceUuid);
        }
        if (deviceUuid != null) {
            // The raw value is converted with Bytes.toUuid and stored in its string form.
            result.putExtra("mdnsId", Bytes.toUuid(deviceUuid).toString());
        }
        byte[] p2pDeviceId = Gatt.getCharacteristicValue(gatt, UuidHpProximityService, UuidP2pDeviceId);
        if (p2pDeviceId == null) {
            p2pDeviceId = Gatt.getCharacteristicValue(gatt, UuidHpProximityServiceShort, UuidP2pDeviceId);
        }
        if (p2pDeviceId != null) {
            result.putExtra("wifiDirectMac", Bytes.toHex(p2pDeviceId, ":"));
        }
        byte[] ipv4 = Gatt.getCharacteristicValue(gatt, UuidHpProximityService, UuidIpv4Address);
        if (ipv4 == null) {
            ipv4 = Gatt.getCharacteristicValue(gatt, UuidHpProximityServiceShort, UuidIpv4Address);
        }
        // An all-zero address is treated as absent and not stored.
        if (ipv4 != null && !Bytes.isZeros(ipv4)) {
            result.putExtra("ipv4", toIpv4String(ipv4));
        }
        byte[] ipv6 = Gatt.getCharacteristicValue(gatt, UuidHpProximityService, UuidIpv6Address);
        if (ipv6 == null) {
            ipv6 = Gatt.getCharacteristicValue(gatt, UuidHpProximityServiceShort, UuidIpv6Address);
        }
        if (ipv6 != null && !Bytes.isZeros(ipv6)) {
            result.putExtra("ipv6", Bytes.toHex(ipv6, ":"));
        }
        // Only the short service is consulted, matching the single read queued in onServices.
        byte[] infraBytes = Gatt.getCharacteristicValue(gatt, UuidHpProximityServiceShort, WiFiInfrastructure);
        if (infraBytes != null) {
            // Only the three known TLV types become extras and other types are ignored.
            // wifiSsidHash keeps the raw bytes.
            Map<Integer, byte[]> infra = parseTlvMap(infraBytes);

            if (infra.containsKey(WIFI_INFRASTRUCTURE_CONNECTED_SSID)) {
                result.putExtra("wifiSsidHash", infra.get(WIFI_INFRASTRUCTURE_CONNECTED_SSID));
            }
            if (infra.containsKey(WIFI_INFRASTRUCTURE_IPV4)) {
                result.putExtra("wifiIpv4", toIpv4String(infra.get(WIFI_INFRASTRUCTURE_IPV4)));
            }
            if (infra.containsKey(WIFI_INFRASTRUCTURE_IPV6)) {
                result.putExtra("wifiIpv6", Bytes.toHex(infra.get(WIFI_INFRASTRUCTURE_IPV6), ":"));
            }
        }
    }

    private static String toIpv4String(byte[] in) {
        String ipv4String;
        try {
            ipv4String = InetAddress.getByAddress(in).toString().substring(1);
        } catch (UnknownHostException e) {
            // Fall back on something readable if the address has an illegal length
            ipv4String = Bytes.toHex(in, ":");
        }
        return ipv4String;
    }

    private static final int WIFI_INFRASTRUCTURE_CONNECTED_SSID = 1;
    private static final int WIFI_INFRASTRUCTURE_IPV4 = 2;
    private static final int WIFI_INFRASTRUCTURE_IPV6 = 3;

    /**
     * Parses type-length-value records with one byte each for type and length. Example: {2, 4, 10,
     * 0, 0, 1} gives key 2 with value {10, 0, 0, 1}. A later record of the same type replaces an
     * earlier one.
     */
    private static Map<Integer, byte[]> parseTlvMap(byte[] bytes) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        Map<Integer, byte[]> out = new HashMap<>();
        try {
            while (in.available() != 0) {
                // A lone trailing byte makes the next readByte hit end of stream, and the catch
                // returns the records parsed so far.
                byte type = in.readByte();
                byte length = in.readByte();
                // Length bytes are signed, so zero and values above 127 count as non-positive.
                // Such a record is skipped without reading any value bytes.
                if (length <= 0) {
                    continue;
                }

                byte[] value = new byte[length];
                int valueLength = in.read(value);
                // A value cut short by the end of the data stops parsing, and records already read
                // are kept.
                if (length != valueLength) {
                    break;
                }
                out.put((int) type, value);
            }
        } catch (IOException e) {
            // Return the current result
        } finally {
            try {
                in.close();
            } catch (IOException e) { /* nop */ }
        }
        return out;
    }
}
