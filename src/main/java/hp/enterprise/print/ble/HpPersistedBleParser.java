/*
 * Accepts BLE scan results only when they carry manufacturer data under the CompanyHp ID. It then
 * sets the transmit power and copies the network details cached for that Bluetooth address into
 * the device extras. onFound starts a GATT query through the scanner when the cached record is
 * new, incomplete or older than the refresh rate. onQueryComplete later writes the query results
 * back into that record. The persistence helper is the state the two callbacks share, so the
 * record has to exist before the query finishes.
 */
package hp.enterprise.print.ble;

import android.bluetooth.BluetoothGatt;
import android.os.ParcelUuid;

import com.hp.blediscover.BleDevice;
import com.hp.blediscover.gatt.GattFinder;
import com.hp.blediscover.gatt.GattQuery;
import com.hp.blediscover.parser.HpBleParser;
import com.hp.blediscover.util.Bytes;

import java.nio.ByteBuffer;

public class HpPersistedBleParser extends HpBleParser {
    private static final int CompanyHp = 0x65;
    /**
     * Fallback refresh interval in hours, used when the constructor gets zero or a negative rate.
     */
    private static final long DEFAULT_DATA_UPDATE_INTERVAL = 72;
    /**
     * Default power, used when the advertised power byte reads zero.
     */
    private static final int DEFAULT_HP_TX_POWER = -55;

    private BleIPersistenceHelper mPersistenceHelper;

    private long mDataRefreshRate;

    /**
     * A refreshRateHrs of 24 is kept as is; 0 or -5 becomes 72.
     */
    public HpPersistedBleParser(BleIPersistenceHelper mPersistenceHelper, long refreshRateHrs) {
        this.mPersistenceHelper = mPersistenceHelper;
        if (refreshRateHrs > 0) {
            mDataRefreshRate = refreshRateHrs;
        } else {
            mDataRefreshRate = DEFAULT_DATA_UPDATE_INTERVAL;
        }
    }

    // Overridden from HpBleParser
    @Override
    public boolean onFound(GattFinder<BleDevice.Builder> scanner, BleDevice.Builder builder) {
        // Only the presence of manufacturer data under CompanyHp makes this true. That holds even
        // when the data is shorter than three bytes and no power is set.
        boolean isHpProximityService = false;

        // Ensure only BLE devices that come with the HP proximization service appear in the discovery view
        byte[] mfData = builder.getManufacturerData(CompanyHp);
        if (mfData != null) {
            ByteBuffer mfBuff = ByteBuffer.wrap(mfData);
            if (mfBuff.remaining() >= 3) {

                int txPower;
                // Byte 1 holds the power when byte 0 equals 0x01; otherwise byte 0 does. Bytes are
                // signed, so 0xC9 reads as -55.
                if (mfBuff.get(0) == 0x01) {
                    txPower = mfBuff.get(1);
                } else {
                    txPower = mfBuff.get(0);
                }

                // Set default tx power in case printer has not yet set tx power
                if (txPower != 0) {
                    // Only a non-zero advertised power is also exposed as the hpTxPower extra.
                    builder.setTxPower(txPower);
                    builder.putExtra("hpTxPower", txPower);
                } else {
                    builder.setTxPower(DEFAULT_HP_TX_POWER);
                }
            }

            isHpProximityService = true;

            // Cached records are keyed by the Bluetooth device address.
            BlePersistedDevice deviceData = mPersistenceHelper.getDevice(builder.getBluetoothDevice().getAddress());

            // Each non-null cached field is copied under the same extra key that onQueryComplete
            // reads, so known addresses show up before any new query runs.
            if (deviceData != null) {
                if (deviceData.getDeviceUUID() != null) {
                    builder.putExtra("mdnsId", deviceData.getDeviceUUID());
                }

                if (deviceData.getP2PDeviceId() != null) {
                    builder.putExtra("wifiDirectMac", deviceData.getP2PDeviceId());
                }

                if (deviceData.getIPV4() != null) {
                    builder.putExtra("ipv4", deviceData.getIPV4());
                }

                if (deviceData.getIPV6() != null) {
                    builder.putExtra("ipv6", deviceData.getIPV6());
                }

                if (deviceData.getWifiInfrastructureSSID() != null) {
                    builder.putExtra("wifiSsidHash", deviceData.getWifiInfrastructureSSID());
                }

                if (deviceData.getWifiInfrastructureIPV4() != null) {
                    builder.putExtra("wifiIpv4", deviceData.getWifiInfrastructureIPV4());
                }

                if (deviceData.getWifiInfrastructureIPV6() != null) {
                    builder.putExtra("wifiIpv6", deviceData.getWifiInfrastructureIPV6());
                }

                // A query runs when some fields were never stored or when the record is older than
                // mDataRefreshRate hours; otherwise the cached extras alone are used.
                if (!deviceData.isAllDataPersisted() || deviceData.needsDataRefresh(mDataRefreshRate)) {
                    scanner.query(builder, this);
                }
            } else {
                // if it doesn't exist in the cache, add it and trigger the data query
                BlePersistedDevice blePersistedDevice = new BlePersistedDevice(builder.getBluetoothDevice().getAddress());
                // The empty record is saved before the query so that onQueryComplete finds
                // something to fill; without it the query results would be dropped.
                mPersistenceHelper.saveDevice(blePersistedDevice);

                // run the BLE query to get more data
                scanner.query(builder, this);
            }
        }

        return isHpProximityService;
    }

    @Override
    public void onQueryComplete(GattQuery scanner, BluetoothGatt gatt, BleDevice.Builder builder) {
        // The parent runs first so that its parsing fills the builder extras read below.
        super.onQueryComplete(scanner, gatt, builder);

        // Update cache with printer data from ble query
        BleDevice device = builder.build();
        // With no cached record for this address, nothing is written.
        BlePersistedDevice bleDeviceData = mPersistenceHelper.getDevice(builder.getBluetoothDevice().getAddress());
        if (bleDeviceData != null) {
            bleDeviceData.setDeviceUuid(device.getStringExtra("mdnsId"));
            bleDeviceData.setP2pDeviceId(device.getStringExtra("wifiDirectMac"));

            bleDeviceData.setIPV4(device.getStringExtra("ipv4"));
            bleDeviceData.setIPV6(device.getStringExtra("ipv6"));

            // HpBleParser stores the hash as bytes; a value kept from the cache is already text.
            Object ssidHash = device.getExtra("wifiSsidHash");
            // A null extra fails the instanceof test and passes through the String cast as null.
            bleDeviceData.setWifiInfrastructureSSID(ssidHash instanceof byte[] ? Bytes.toHex((byte[]) ssidHash) : (String) ssidHash);
            bleDeviceData.setWifiInfrastructureIPV4(device.getStringExtra("wifiIpv4"));
            bleDeviceData.setWifiInfrastructureIPV6(device.getStringExtra("wifiIpv6"));

            // Refreshing the timestamp restarts the age check in needsDataRefresh, so the next
            // onFound skips the query.
            bleDeviceData.updateDateLastModified();

            mPersistenceHelper.saveDevice(bleDeviceData);
        }
    }

    /**
     * These two UUIDs, the full and short forms of the proximity service, act as the scan filter.
     */
    @Override
    public ParcelUuid[] getUuids() {
        // Always scan for HP Proximity Service
        return new ParcelUuid[]{ParcelUuidHpProximityService, ParcelUuidHpProximityServiceShort};
    }
}
