/*
 * Holds one sighting of a BLE advertiser that does not change after construction: the Android
 * device handle, its signal strength, an elapsed-realtime timestamp, and the advertised service
 * UUIDs and manufacturer data keyed by company id. Instances are built from a Lollipop ScanResult,
 * from a raw legacy scan record parsed by the nested ParsedScanRecord, or from a Parcel.
 * writeToParcel and the Parcel constructor must handle the same five fields in the same order,
 * with the UUID set sent as a list and the sparse array sent as a map. Equality compares all five
 * fields, while the hash covers three.
 */
package com.hp.blediscover.gatt;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Build;
import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.SparseArray;

import com.hp.blediscover.util.Bytes;
import com.hp.blediscover.util.Equals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import timber.log.Timber;

/**
 * Abstraction of the state of a BLE device.
 */
public class GattDevice implements Parcelable {
    private final BluetoothDevice mDevice;
    /**
     * Signal strength as reported by the scan, in the scanner's own units.
     */
    private final int mRssi;
    /**
     * Set either from the ScanResult timestamp or, for legacy scans, from
     * SystemClock.elapsedRealtimeNanos() when fromScanRecord runs; toString relies on this
     * timebase to compute the age.
     */
    private final long mLastSeenNanos;
    private final Set<ParcelUuid> mServiceUuids;
    private final SparseArray<byte[]> mManufacturerData;
    /**
     * Computed once because every field is final; the fields it leaves out are still compared in
     * equals, so equal objects always share a hash.
     */
    private final transient int mHash;

    private GattDevice(BluetoothDevice device, int rssi, long lastSeenNanos,
                       Set<ParcelUuid> serviceUuids, SparseArray<byte[]> manufacturerData) {
        mDevice = device;
        mRssi = rssi;
        mLastSeenNanos = lastSeenNanos;
        mServiceUuids = serviceUuids;
        mManufacturerData = manufacturerData;

        // Cache hash values
        mHash = Equals.hashCode(mDevice, mRssi, mLastSeenNanos);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    GattDevice(ScanResult result) {
        this(result.getDevice(), result.getRssi(), result.getTimestampNanos(),
                extractServiceData(result), extractManufacturerSpecificData(result));
    }

    @SuppressWarnings("unchecked")
    public GattDevice(Parcel in) {
        this((BluetoothDevice) in.readParcelable(BluetoothDevice.class.getClassLoader()),
                in.readInt(),
                in.readLong(),
                GattDevice.<ParcelUuid>readSetFromList(in, new ArrayList<ParcelUuid>(),
                        ParcelUuid.class.getClassLoader()),
                readSparseBytesArrayFromMap(in));
    }


    /**
     * Parcel can't hold a SparseArray directly, so writeToParcel flattens it into a map of boxed
     * ints, and this rebuilds the sparse array from that map.
     */
    private static SparseArray<byte[]> readSparseBytesArrayFromMap(Parcel in) {
        SparseArray<byte[]> sparseArray = new SparseArray<>();
        Map<Integer, byte[]> map = new HashMap<>();
        in.readMap(map, byte[].class.getClassLoader());
        for (Map.Entry<Integer, byte[]> intBytes : map.entrySet()) {
            sparseArray.put(intBytes.getKey(), intBytes.getValue());
        }
        return sparseArray;
    }

    public int getRssi() {
        return mRssi;
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    public Set<ParcelUuid> getServiceUuids() {
        return mServiceUuids;
    }

    /**
     * Get the time since boot of the most recent sighting.
     * @return time stamp nanoseconds (SystemClock.elapsedRealTimeNanos clock timebase {@link
     * SystemClock#elapsedRealtimeNanos()})
     */
    public long getLastSeenNanos() {
        return mLastSeenNanos;
    }


    /**
     * Returns null when no data was seen for that company id; the returned array is the stored
     * one, not a copy.
     */
    public byte[] getManufacturerData(int manufacturerId) {
        return mManufacturerData.get(manufacturerId);
    }

    /**
     * The list is filled by the parcel and then turned into a set, which drops any duplicate
     * UUIDs.
     */
    private static <T> Set<T> readSetFromList(Parcel in, List<T> toBeRead, ClassLoader
            classLoader) {
        in.readList(toBeRead, classLoader);
        return new HashSet<>(toBeRead);
    }

    /**
     * Used by the pre-Lollipop scan path, where no timestamp comes with the result, so the current
     * elapsed time is taken instead.
     */
    public static GattDevice fromScanRecord(BluetoothDevice device, int rssi, byte[] scanRecord) {
        ParsedScanRecord parsedScanRecord = new ParsedScanRecord(scanRecord);
        return new GattDevice(device, rssi, SystemClock.elapsedRealtimeNanos(),
                parsedScanRecord.uuids, parsedScanRecord.manufacturerData);
    }

    /**
     * Walks the raw advertising payload as a series of length, type, data fields, keeping service
     * UUIDs and manufacturer data and skipping all other types.
     */
    private static class ParsedScanRecord {
        final SparseArray<byte[]> manufacturerData = new SparseArray<>();
        final Set<ParcelUuid> uuids = new HashSet<>();

        ParsedScanRecord(byte[] scanRecord) {
            ByteBuffer buffer = ByteBuffer.wrap(scanRecord);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            // A field whose length runs past the end of the buffer throws
            // BufferUnderflowException; the exception is logged and whatever was parsed before it
            // is kept.
            try {
                readAds(buffer);
            } catch (Exception e) {
                Timber.i(e, "Failure while parsing input %s", Bytes.toHex(scanRecord));
            }
        }

        private void readAds(ByteBuffer buffer) {
            while (buffer.remaining() > 0) {
                // The length byte counts the type byte plus the data, and masking turns a signed
                // byte such as 0xF0 into 240 instead of -16.
                int len = buffer.get() & 0xff;
                if (len != 0) {
                    int type = buffer.get() & 0xff;
                    // After this, len counts only the data bytes still unread in the current
                    // field.
                    len--;
                    switch (type) {
                        case 2: // incomplete list of 16 bit service UUIDs
                        case 3: // complete list of 16 bit service UUIDs
                            if (len >= 2) {
                                // Only the first UUID in the field is read; the loop after the
                                // switch skips the rest. In little-endian order, the bytes 34 12
                                // give 0x1234.
                                short shortValue = buffer.getShort();
                                // Bluetooth spec: UUID16 = 0000XXXX-0000-1000-8000-00805F9B34FB
                                long least = 0x800000805F9B34FBL;
                                // The 16-bit value goes into bits 32 to 47, so 0x1234 gives a most
                                // significant half of 0x0000123400001000.
                                long most = 0x00001000L | (long) (shortValue & 0xFFFF) << 32;
                                UUID uuid = new UUID(most, least);
                                len -= 2;
                                uuids.add(new ParcelUuid(uuid));
                            }
                            break;
                        case 4: // incomplete list of 32 bit service UUIDs
                        case 5: // complete list of 32 bit service UUIDs
                            if (len >= 4) {
                                int intValue = buffer.getInt();
                                // Bluetooth spec: UUID32 = XXXXXXXX-0000-1000-8000-00805F9B34FB
                                long least = 0x800000805F9B34FBL;
                                // Shifting left by 32 pushes the sign-extended high bits out, so a
                                // negative int still lands correctly in the upper 32 bits.
                                long most = 0x00001000 | ((long) intValue) << 32;
                                UUID uuid = new UUID(most, least);
                                len -= 4;
                                uuids.add(new ParcelUuid(uuid));
                            }
                            break;
                        case 6: // incomplete list of 128 bit service UUIDs
                        case 7: // complete list of 128 bit service UUIDs
                            if (len >= 16) {
                                // A 128-bit UUID is sent least significant half first, so the low
                                // half is read before the high half.
                                long lsb = buffer.getLong();
                                long msb = buffer.getLong();
                                UUID uuid = new UUID(msb, lsb);
                                len -= 16;
                                uuids.add(new ParcelUuid(uuid));
                            }
                            break;
                        case 0xFF: // manufacturer specific data
                            // The company id is the first two data bytes and the rest of the field
                            // is the value. For example, the bytes 05 FF 34 12 AA BB give id
                            // 0x1234 and the value {AA, BB}.
                            if (len >= 2) {
                                int manufacturerId = buffer.getShort() & 0xFFFF;
                                len -= 2;
                                byte[] value = new byte[len];
                                buffer.get(value);
                                // The value used up the whole field, so nothing is left for the
                                // skip loop.
                                len = 0;
                                manufacturerData.put(manufacturerId, value);
                            }
                            break;
                        default:
                            break; // skip rest of data type
                    }
                    // Skip any unused bytes
                    while (len-- > 0) {
                        buffer.get();
                    }
                } else {
                    // A zero length byte marks padding at the end of the payload, so parsing stops
                    // there.
                    break; // len == 0, no more AD data
                }
            }
        }

        @Override
        public String toString() {
            return "mfr=" + GattDevice.toString(manufacturerData) + ", svcs=" + uuids;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static Set<ParcelUuid> extractServiceData(ScanResult result) {
        ScanRecord record = result.getScanRecord();
        Set<ParcelUuid> out;
        if (record == null) {
            // The empty set cannot be modified, and it is what gets sent when writing to a parcel.
            out = Collections.emptySet();
        } else {
            List<ParcelUuid> serviceUuids = record.getServiceUuids();
            if (serviceUuids == null) {
                out = Collections.emptySet();
            } else {
                out = new HashSet<>(serviceUuids);
            }
        }
        return out;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static SparseArray<byte[]> extractManufacturerSpecificData(ScanResult result) {
        ScanRecord record = result.getScanRecord();
        SparseArray<byte[]> out;
        if (record == null) {
            out = new SparseArray<>();
        } else {
            // This may be the scan record's own sparse array, shared rather than copied.
            out = record.getManufacturerSpecificData();
            if (out == null) {
                out = new SparseArray<>();
            }
        }
        return out;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("GattDevice");
        sb.append("(");
        sb.append("bt=").append(mDevice);
        sb.append(" name=").append(mDevice.getName());
        sb.append(" rssi=").append(mRssi);
        // Age in milliseconds: 2,500,000,000 ns since the sighting prints as 2500.
        sb.append(" age=").append((SystemClock.elapsedRealtimeNanos() - mLastSeenNanos) / 1000000);
        sb.append(" svcs=").append(new ArrayList<>(mServiceUuids));
        sb.append(" mfr=").append(toString(mManufacturerData));
        sb.append(")");
        return sb.toString();
    }

    /**
     * Formats each entry as 0x<hex id>:<hex bytes>, with entries separated by commas.
     */
    private static String toString(SparseArray<byte[]> manufacturerData) {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (int ii = 0; ii < manufacturerData.size(); ii++) {
            if (ii > 0) {
                sb.append(", ");
            }
            sb.append("0x" + Bytes.toHex(manufacturerData.keyAt(ii))).append(":").append
                    (Bytes.toHex(manufacturerData.valueAt(ii)));
        }
        sb.append("]");
        return sb.toString();
    }

    @Override
    public int hashCode() {
        return mHash;
    }

    @Override
    public boolean equals(Object o) {
        boolean out;
        if (this == o) {
            out = true;
        } else if (!(o instanceof GattDevice)) {
            out = false;
        } else {
            GattDevice that = (GattDevice) o;
            out = Equals.equals(this.mDevice, that.mDevice)
                    && Equals.equals(this.mRssi, that.mRssi)
                    && Equals.equals(this.mLastSeenNanos, that.mLastSeenNanos)
                    && Equals.equals(this.mManufacturerData, that.mManufacturerData)
                    && Equals.equals(this.mServiceUuids, that.mServiceUuids);
        }
        return out;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mDevice, flags);
        dest.writeInt(mRssi);
        dest.writeLong(mLastSeenNanos);
        List<ParcelUuid> uuidList = new ArrayList<>(mServiceUuids);
        dest.writeList(uuidList);
        Map<Integer, byte[]> map = new HashMap<>();
        for (int ix = 0; ix < mManufacturerData.size(); ix++) {
            map.put(mManufacturerData.keyAt(ix), mManufacturerData.valueAt(ix));
        }
        dest.writeMap(map);
    }

    public static final Creator<GattDevice> CREATOR = new Creator<GattDevice>() {
        @Override
        public GattDevice createFromParcel(Parcel source) {
            return new GattDevice(source);
        }

        @Override
        public GattDevice[] newArray(int size) {
            return new GattDevice[size];
        }
    };

}
