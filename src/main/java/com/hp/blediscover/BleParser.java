package com.hp.blediscover;

import android.bluetooth.BluetoothGatt;
import android.os.ParcelUuid;

import com.hp.blediscover.gatt.GattFinder;
import com.hp.blediscover.gatt.GattQuery;

/**
 * Abstract scan result processing and service querying interface.  Background information can be retrieved
 * via a GATT connection to the device after service discovery.  Any post-discovery operations should be
 * implemented by subclasses to represent a discrete capability.
 */
public abstract class BleParser {
    /**
     * Optional set of UUIDs used by the protocol.
     *
     * @return Set of UUIDs
     */
    public ParcelUuid[] getUuids() {
        // null means this parser's onFound runs for every discovered device; a non-null array
        // limits it to devices advertising at least one of these UUIDs. onServices and
        // onQueryComplete run only for parsers that requested a query of the device, each with its
        // own builder copy.
        return (null);
    }

    /**
     * Called by the scanner to handle an initial device advertisement.  If the device is of interest, this
     * method should populate the result instance returning TRUE.
     *
     * @param finder    Communications handler for querying background information (if needed)
     * @param result    Device instance being discovered
     * @return TRUE if the result was of interest, FALSE if it should be discarded
     */
    public abstract boolean onFound(GattFinder<BleDevice.Builder> finder, BleDevice.Builder result);

    /**
     * Signals after GATT services were discovered to an attached device during the query process.
     *
     * @param query Query for device communication
     * @param gatt  GATT handler
     * @param result    Device instance being discovered
     */
    public void onServices(final GattQuery query, final BluetoothGatt gatt, final BleDevice.Builder result) {
    }

    /**
     * Signals after all GATT information (including notifications) associated with the attached device
     * were initially retrieved.
     *
     * @param query Query for device communication
     * @param gatt  GATT handler
     * @param result    Device instance being discovered
     */
    public void onQueryComplete(final GattQuery query, final BluetoothGatt gatt, final BleDevice.Builder result) {
    }
}
