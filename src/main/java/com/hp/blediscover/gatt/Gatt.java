package com.hp.blediscover.gatt;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import com.hp.blediscover.BleError;
import com.hp.blediscover.util.Either;
import com.hp.blediscover.util.Left;
import com.hp.blediscover.util.Right;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * Utilities for dealing with Bluetooth Gatt.
 */
public class Gatt {
    /**
     * These are the standard GAP service (0x1800) and Device Name characteristic (0x2A00),
     * expressed in the Bluetooth base UUID.
     */
    public static final UUID GapServiceUuid = UUID.fromString("00001800-0000-1000-8000-00805f9b34fb");
    public static final UUID DeviceNameUuid = UUID.fromString("00002a00-0000-1000-8000-00805f9b34fb");

    /**
     * @param serviceUuid bluetooth gatt service UUID
     * @param uuid        characteristic UUID
     * @return a characteristic or null if not in service
     */
    public static BluetoothGattCharacteristic getCharacteristic(
            BluetoothGatt gatt, UUID serviceUuid, UUID uuid) {
        // Null when the service is not among the services the gatt has discovered.
        BluetoothGattService gattService = gatt.getService(serviceUuid);
        BluetoothGattCharacteristic characteristic = null;
        if (gattService != null) {
            characteristic = gattService.getCharacteristic(uuid);
        }
        return characteristic;

    }

    /**
     * @param serviceUuid service UUID
     * @param uuid        characteristic UUID
     * @return byte[] or null if the characteristic does not exist
     */
    public static byte[] getCharacteristicValue(BluetoothGatt gatt, UUID serviceUuid, UUID
            uuid) {
        BluetoothGattCharacteristic characteristic = getCharacteristic(gatt, serviceUuid, uuid);
        byte[] value = null;
        if (characteristic != null) {
            // Returns the value the characteristic currently holds. No read is issued here.
            value = characteristic.getValue();
        }
        return value;
    }

    /**
     * Get the manufacturer scan record (ad) for the device
     *
     * @param manufacturerId SIG the manufacturer identifier on the Bluetooth SIG list
     * @return ad data (can be null)
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static ByteBuffer getManufacturerData(ScanRecord scanRecord, int manufacturerId) {
        ByteBuffer buffer = null;
        if (scanRecord != null) {
            SparseArray<byte[]> manufacturerData = scanRecord.getManufacturerSpecificData();
            for (int ix = 0; ix < manufacturerData.size(); ix++) {
                int id = manufacturerData.keyAt(ix);
                if (id == manufacturerId) {
                    // The buffer wraps the record's own array without copying it. Only the first
                    // entry with a matching key is used.
                    buffer = ByteBuffer.wrap(manufacturerData.valueAt(ix));
                    break;
                }
            }
        }
        return buffer;
    }

    /**
     * Get the Bluetooth Adapter for problem diagnostics.
     * @return an adapter or including why it was not available if not.
     */
    @SuppressLint("ObsoleteSdkInt")
    public static Either<BleError, BluetoothAdapter> getAdapter(Context context) {
        // The checks run in order and the first failure is reported. Without location permission
        // the result is PermissionsRequired even if Bluetooth is also off.
        Either<BleError, BluetoothAdapter> out;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission
                .ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            out = new Left<>(BleError.PermissionsRequired);
        } else if (!Gatt.isBluetoothSupported(context)) {
            out = new Left<>(BleError.BluetoothMissing);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            out = new Left<>(BleError.BluetoothMissing);
        } else {
            BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context
                    .BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                out = new Left<>(BleError.BluetoothMissing);
            } else {
                BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
                if (bluetoothAdapter == null) {
                    out = new Left<>(BleError.BluetoothMissing);
                } else if (bluetoothAdapter.getState() != BluetoothAdapter.STATE_ON) {
                    out = new Left<>(BleError.BluetoothDisabled);
                } else {
                    out = new Right<>(bluetoothAdapter);
                }
            }
        }
        return out;
    }

    /**
     * Checks for Bluetooth Low Energy support specifically, not classic Bluetooth.
     */
    public static boolean isBluetoothSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

}
