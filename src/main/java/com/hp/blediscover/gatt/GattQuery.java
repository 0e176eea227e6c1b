/*
 * Connects to one BLE device, discovers its services, reads a queued set of characteristics one at
 * a time, then disconnects and reports the outcome to a Listener. The constructor starts the
 * connection. Each BluetoothGattCallback event is handed to UI.run and handled by a matching
 * handle method, which returns at once when mDone is set. Calls go connect, discover services,
 * onScanServiceList (where the caller queues reads with read), a chain of single reads driven by
 * readNextCharacteristic, then disconnect, where onQueryComplete or onQueryFailed fires. close
 * ends the query early and silences later callbacks.
 */
package com.hp.blediscover.gatt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.hp.blediscover.util.Bytes;
import com.hp.blediscover.util.Clock;
import com.hp.blediscover.util.Sets;
import com.hp.blediscover.util.UI;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import timber.log.Timber;

public class GattQuery {
    private final BluetoothDevice mDevice;
    private final Listener mListener;
    /**
     * Maps a service UUID to the characteristic UUIDs still to be read. readNextCharacteristic
     * consumes the entries and drops services the device lacks.
     */
    private final Map<UUID, Set<UUID>> mPending = new HashMap<>();
    private final long mStart;
    private BluetoothGatt mGatt;
    /**
     * Set by close or by the first disconnect. After that every handler returns at once and read
     * throws.
     */
    private boolean mDone = false;
    /**
     * Set only when the read queue runs dry, so a disconnect before that counts as a failure.
     */
    private boolean mCharacteristicsRead = false;

    public interface Listener {
        void onConnected(BluetoothGatt gatt);
        void onScanServiceList(BluetoothGatt gatt);
        void onQueryComplete(BluetoothGatt gatt);
        void onQueryFailed(BluetoothGatt gatt);
    }

    public GattQuery(Context context, BluetoothDevice device, Listener listener) {
        mDevice = device;
        mListener = listener;
        Timber.v("Connecting GATT %s", mDevice);
        mStart = Clock.now();
        // autoConnect is false, so this asks for a direct connection. The returned handle is the
        // one that close and the handlers later disconnect and close.
        mGatt = mDevice.connectGatt(context, false, new GattScanCallback());
    }

    /**
     * Ends the query from the caller's side. Because mDone is set here, the later disconnect
     * callback reports neither onQueryComplete nor onQueryFailed.
     */
    public void close() {
        if (mGatt != null) {
            Timber.d("Disconnecting GATT %s (%d ms)", mDevice, Clock.elapsed(mStart));
            mGatt.disconnect();
            mGatt.close();
            mGatt = null;
        }
        mDone = true;
    }

    /**
     * Queues one characteristic under its service, and a repeated pair collapses in the set. Reads
     * queued from onScanServiceList are picked up by the readNextCharacteristic call that follows
     * it.
     */
    public void read(UUID service, UUID characteristic) {
        if (mDone) {
            throw new RuntimeException("Scan already complete");
        }
        Set<UUID> characteristics;
        if (mPending.containsKey(service)) {
            characteristics = mPending.get(service);
        } else {
            characteristics = new HashSet<>();
            mPending.put(service, characteristics);
        }
        characteristics.add(characteristic);
    }

    private class GattScanCallback extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            UI.run(new Runnable() {
                @Override
                public void run() {
                    handleConnectionStateChange(gatt, status, newState);
                }
            });
        }

        private void handleConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (mDone) {
                return;
            }
            String prefix = "Device " + mDevice + " state=" + newState + ", status=" + status + ".";
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                mListener.onConnected(gatt);
                Timber.d("%s Connected (%d ms)", prefix, Clock.elapsed(mStart));
                // The result arrives in onServicesDiscovered, which starts the read chain.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Timber.d("%s Disconnected (%d ms)", prefix, Clock.elapsed(mStart));
                if (!mDone) {
                    // The outcome depends only on whether the queue was drained. A failed read,
                    // failed discovery or dropped link all end here as onQueryFailed.
                    if (mCharacteristicsRead) {
                        mListener.onQueryComplete(gatt);
                    } else {
                        mListener.onQueryFailed(gatt);
                    }
                    if (mGatt != null) {
                        mGatt.close();
                        mGatt = null;
                    }
                    mDone = true;
                }
            } else {
                Timber.v("%s Unknown state change.", prefix);
            }
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            UI.run(new Runnable() {
                @Override
                public void run() {
                    handleServicesDiscovered(gatt, status);
                }
            });
        }

        private void handleServicesDiscovered(BluetoothGatt gatt, int status) {
            if (mDone) {
                return;
            }

            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Get all the basic information
                mListener.onScanServiceList(gatt);
                // Runs after onScanServiceList so the listener has already queued its reads.
                readNextCharacteristic(gatt);
            } else {
                // Disconnect and give up
                mGatt.disconnect();
            }
        }

        @Override
        public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            UI.run(new Runnable() {
                @Override
                public void run() {
                    handleCharacteristicRead(gatt, characteristic, status);
                }
            });
        }

        private void handleCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (mDone) {
                return;
            }

            if (status == BluetoothGatt.GATT_SUCCESS) {
                Timber.d("Device %s has %s/%s with %s",
                        mDevice,
                        characteristic.getService().getUuid(),
                        characteristic.getUuid(),
                        Bytes.toHex(characteristic.getValue()));
                // Each successful read starts the next, so only one read is outstanding at a time.
                // A failed status disconnects, which leads to onQueryFailed.
                readNextCharacteristic(gatt);
            } else {
                // Disconnect and give up
                mGatt.disconnect();
            }
        }

        /**
         * Finds the next queued characteristic that exists on the device, pruning as it goes.
         * Example: with pending {A: {x, y}, B: {z}}, a device without B, and x missing from A, B
         * is removed, x is passed over and y is read. On the next call A's set is empty, so A is
         * removed, nothing is left, and the query disconnects as complete.
         */
        private void readNextCharacteristic(BluetoothGatt gatt) {
            // Continue looking until we find a characteristic (it's possible that every service we're
            // looking for *isn't* included on any particular device).
            BluetoothGattCharacteristic toRead = null;
            while (!mPending.keySet().isEmpty()) {
                UUID serviceUuid = Sets.any(mPending.keySet());
                BluetoothGattService service = gatt.getService(serviceUuid);
                if (service == null) {
                    mPending.remove(serviceUuid);
                    continue;
                }
                Set<UUID> pendingCharacteristics = mPending.get(serviceUuid);
                while (!pendingCharacteristics.isEmpty()) {
                    UUID characteristicUuid = Sets.removeAny(pendingCharacteristics);
                    toRead = service.getCharacteristic(characteristicUuid);
                    if (toRead != null) {
                        break;
                    }
                }
                if (toRead != null) {
                    break;
                }
                // Reached only when this service has no remaining queued characteristic present on
                // the device.
                mPending.remove(serviceUuid);
            }

            // An empty queue, including one never filled by read, still counts as success.
            if (toRead == null) {
                Timber.d("All characteristics read for %s (%d ms)", mDevice, Clock.elapsed(mStart));
                mCharacteristicsRead = true;
                mGatt.disconnect();
            } else {
                gatt.readCharacteristic(toRead);
            }
        }
    }
}
