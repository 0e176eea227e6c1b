/*
 * Scans for BLE advertisers through whichever scan interface the platform version supports. Each
 * result is wrapped into a GattDevice, turned into the caller's type D by the factory, and passed
 * to the listener. A non-null callback field means a scan is active: start() does nothing while
 * one is set, and stop() or a failure clears it so that a later start() scans again. On Lollipop
 * and later, service-UUID filters are built from the parsers in the options. query only forwards a
 * request to the listener.
 */
package com.hp.blediscover.gatt;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.ParcelUuid;

import com.hp.blediscover.BleError;
import com.hp.blediscover.BleOptions;
import com.hp.blediscover.BleParser;
import com.hp.blediscover.util.Either;
import com.hp.blediscover.util.UI;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Discover device associated with the GATT parsers.
 */
public class GattFinder<D> {

    public interface Listener<R> {
        void onDiscover(R device);
        void onQueryRequested(R device, BleParser parser);
    }

    public interface GattFactory<R> {
        /**
         * Called once for each scan result, so a device seen many times produces many wrapper
         * objects.
         */
        R create(GattDevice gattDevice);
    }

    private final GattFactory<D> mFactory;
    private final Context mContext;
    private final Listener<D> mListener;
    private final BleOptions mOptions;

    /**
     * Obtained on the first Lollipop start and reused for later starts and for stop.
     */
    private BluetoothLeScanner mBluetoothLeScanner;
    private ScanCallback mScanCallback;
    private BluetoothAdapter.LeScanCallback mLeScanCallback;

    /**
     * Create a Bluetooth Gatt scanner
     *
     * @param context  application context
     * @param options  scan options, including all parsers supported
     * @param factory  create wrapper device for GattDevice
     * @param listener add new device wrapper
     */
    public GattFinder(Context context, BleOptions options, GattFactory<D> factory, Listener<D>
            listener) {
        mFactory = factory;
        mContext = context;
        mListener = listener;
        mOptions = options;
    }

    /**
     * Returns null when scanning is running, including when a scan was already active, and
     * otherwise returns why it could not start.
     */
    public BleError start() {
        BleError out;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            out = startScan();
        } else {
            out = startScan18();
        }
        return out;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private BleError startScan18() {
        BleError error = null;
        Either<BleError, BluetoothAdapter> result = Gatt.getAdapter(mContext);
        if (result.isRight()) {
            BluetoothAdapter bluetoothAdapter = result.getRight();
            // A non-null callback means a legacy scan is already running, so this start leaves it
            // as it is.
            if (mLeScanCallback == null) {
                mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
                    @Override
                    public void onLeScan(final BluetoothDevice device, final int rssi, final byte[]
                            scanRecord) {
                        // The legacy callback comes from the Bluetooth stack, so the work is
                        // handed to UI.run; the Lollipop path below calls the listener directly
                        // from its own callback.
                        UI.run(new Runnable() {
                            @Override
                            public void run() {
                                D discovered = mFactory.create(GattDevice.fromScanRecord(device,
                                        rssi, scanRecord));
                                mListener.onDiscover(discovered);
                            }
                        });
                    }
                };
                if (!bluetoothAdapter.startLeScan(mLeScanCallback)) {
                    // Clearing the callback lets the next start() try again instead of treating
                    // the scan as already running.
                    mLeScanCallback = null;
                    error = BleError.BluetoothDiscoveryFailure;
                }
            }
        } else {
            error = result.getLeft();
        }
        return error;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private BleError startScan() {
        BleError error;
        Either<BleError, BluetoothAdapter> result = Gatt.getAdapter(mContext);
        if (result.isRight()) {
            BluetoothAdapter bluetoothAdapter = result.getRight();
            if (mBluetoothLeScanner == null) {
                mBluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
            }
            // A non-null callback means a Lollipop scan is already active, so the filters and
            // settings are not rebuilt.
            if (mScanCallback == null) {
                mScanCallback = new ScanCallback() {
                    @Override
                    public void onScanResult(int callbackType, ScanResult result) {
                        Timber.v("type=%d, result=%s", callbackType, result);
                        D discovered = mFactory.create(new GattDevice(result));
                        mListener.onDiscover(discovered);
                    }

                    @Override
                    public void onScanFailed(int errorCode) {
                        Timber.w("onScanFailed with errorCode=%d", errorCode);
                        // The check stops a failure from an earlier callback from clearing a newer
                        // one that a later start() set up.
                        if (mScanCallback == this) {
                            mScanCallback = null;
                        }
                    }

                    @Override
                    public void onBatchScanResults(List<ScanResult> results) {
                        // Batched results are only logged here; devices reach the listener only
                        // through onScanResult.
                        Timber.v("onBatchScanResults len=%d", results.size());
                    }
                };

                // A parser without UUIDs disables filtering altogether.
                List<ScanFilter> filters = new ArrayList<>();

                for (BleParser parser : mOptions.getParsers()) {
                    ParcelUuid[] uuids = parser.getUuids();
                    if (uuids == null) {
                        // A null filter list makes the scanner report every advertiser, even if
                        // other parsers list UUIDs. For example, parsers with [A, B] and [C] give
                        // three filters, but any parser that returns null gives none.
                        filters = null;
                        break;
                    } else {
                        for (ParcelUuid uuid : uuids) {
                            ScanFilter filter = new ScanFilter.Builder()
                                    .setServiceUuid(uuid)
                                    .build();
                            filters.add(filter);
                        }
                    }
                }


                Timber.v("startScan() scanMode=0x%02x filters=%s", mOptions.getScanSettings(),
                        filters);
                try {
                    ScanSettings settings = new ScanSettings.Builder()
                            .setScanMode(mOptions.getScanSettings())
                            .build();
                    mBluetoothLeScanner.startScan(filters, settings, mScanCallback);
                } catch (SecurityException e) {
                    // The callback is cleared so the scan isn't taken as running, and a later
                    // start() after the permission is granted will try again.
                    mScanCallback = null;
                    return BleError.PermissionsRequired;
                }
            }
            error = null; // found adapter
        } else {
            error = result.getLeft();
        }
        return error;
    }

    /**
     * Stop scanning for devices.
     */
    public void stop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mScanCallback != null) {
                // The adapter is checked again because the scanner can only be stopped while
                // Bluetooth is on; the callback is cleared either way.
                Either<BleError, BluetoothAdapter> result = Gatt.getAdapter(mContext);
                if (result.isRight()) {
                    Timber.d("stopScan");
                    mBluetoothLeScanner.stopScan(mScanCallback);
                }
                mScanCallback = null; // cleared so that the next start() scans again
            }
        } else {
            if (mLeScanCallback != null) {
                Either<BleError, BluetoothAdapter> result = Gatt.getAdapter(mContext);
                if (result.isRight()) {
                    BluetoothAdapter bluetoothAdapter = result.getRight();
                    Timber.d("stopLeScan");
                    bluetoothAdapter.stopLeScan(mLeScanCallback);
                }
                mLeScanCallback = null; // cleared so that the next start() scans again
            }
        }
    }

    /**
     * Create a query per the parser
     * @param device device ready to be queried
     * @param parser the thing invoking the query
     */
    public void query(D device, BleParser parser) {
        // Nothing is sent to the device here; the listener decides how to run the query with the
        // given parser.
        mListener.onQueryRequested(device, parser);
    }
}
