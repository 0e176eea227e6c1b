/*
 * Runs Bluetooth LE discovery as a bound service and reports the devices it finds to registered
 * listeners. A GattFinder reports advertisements, and each configured parser decides whether a
 * device matters. Each device is kept by address with a rolling history of distance samples, and
 * parsers that ask for it get a single GATT query whose results are merged into the reported
 * device. Discovery starts when the Binder adds the first listener and stops when the last one is
 * removed. Device reports go through a Limiter running DeviceNotifier, while start-up errors are
 * posted on the main looper only when they differ from the last set delivered.
 */
package com.hp.blediscover;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelUuid;
import android.support.annotation.Nullable;

import com.hp.blediscover.gatt.Gatt;
import com.hp.blediscover.gatt.GattDevice;
import com.hp.blediscover.gatt.GattFinder;
import com.hp.blediscover.gatt.GattQuery;
import com.hp.blediscover.util.ExpireList;
import com.hp.blediscover.util.ExpireMap;
import com.hp.blediscover.util.Limiter;
import com.hp.blediscover.util.Sets;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

/**
 * The BLE service for handling discovery logic and reporting your devices
 * through the listener interface.
 */
public class BleDiscoveryService extends Service {
    /**
     * Subtracted from the query timeout in selectQueryParsers. With the default 180000 ms timeout,
     * stored results older than 160000 ms count as missing, so a new query can start before the
     * old results expire.
     */
    private static final long QUERY_RECOVERY_PERIOD = 20 * 1000L; // ms
    /**
     * Once a device's history holds this many samples, the oldest sample is dropped before each
     * new one is added.
     */
    private static final int MAX_DISTANCE_SAMPLES = 20;

    /**
     * Replaced by BleOptions.Empty in onCreate and later by updateOptions. Expiry ages, the near
     * threshold and query permission are all read from it.
     */
    private BleOptions mOptions = new BleOptions();

    /**
     * Empty means discovery is not running: the first listener added starts discovery and removing
     * the last one stops it.
     */
    private final List<BleDiscovery.Listener> mDiscoveryListeners = new ArrayList<>();
    /**
     * Holds the errors from the most recent finder start: it is cleared on each start and gets at
     * most one entry.
     */
    private final List<BleError> mErrors = new ArrayList<>();
    /**
     * Copy of the errors last delivered to listeners; notifyErrors compares against it to suppress
     * repeated reports.
     */
    private final List<BleError> mLastErrors = new ArrayList<>();

    /**
     * Built with the update period and a DeviceNotifier. Code calls schedule() wherever listeners
     * should receive a fresh device list.
     */
    private Limiter mNotifier; // Limits notification task
    /**
     * Last device built for each address. notifyDevice compares new builds against it so unchanged
     * devices do not trigger a report.
     */
    private final Map<String, BleDevice> mDevices = new HashMap<>();
    /**
     * Parsers that asked for a query on an address via onQueryRequested. selectQueryParsers
     * removes the entry when it consumes it.
     */
    private final Map<String, Set<BleParser>> mQueryRequests = new HashMap<>();

    /**
     * Latest sighting per address, expiring after the discovery timeout. DeviceNotifier drops any
     * device that is missing here.
     */
    private ExpireMap<String, BleDevice> mDiscoveries;
    /**
     * Query results per address, one builder per parser, expiring after the query timeout.
     */
    private ExpireMap<String, Map<BleParser, BleDevice.Builder>> mQueryResults;
    private GattFinder<BleDevice.Builder> mFinder;
    /**
     * Non-null while a GATT query runs. It blocks launching another query, so at most one query is
     * active.
     */
    private GattQuery mQuery;

    private BluetoothEnabledReceiver mReceiver; // Listens for Bluetooth enablement
    // Maps each device address to a running list of its distances
    private final Map<String, ExpireList<Double>> mBleDeviceHistory = new HashMap<>();

    private Binder mBinder = new Binder();

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.d("onCreate()");

        // Options are reset to defaults on every creation, and the timeouts and update period
        // below are read from them.
        final BleOptions defaults = BleOptions.Empty;
        mOptions = defaults;

        mDiscoveries = new ExpireMap<>(mOptions.getDiscoveryTimeout());
        mQueryResults = new ExpireMap<>(mOptions.getQueryTimeout());
        mNotifier = new Limiter(mOptions.getUpdatePeriod(), new DeviceNotifier());

        // The receiver is registered only when Bluetooth is supported, which is why onDestroy
        // checks it for null.
        if (Gatt.isBluetoothSupported(this)) {
            // Start listening for Bluetooth enabling
            mReceiver = new BluetoothEnabledReceiver();
            final IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            registerReceiver(mReceiver, filter);
        }
    }

    @Override
    @Nullable
    public IBinder onBind(final Intent intent) {
        Timber.d("onBind()");
        return mBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Timber.d("onDestroy()");

        // Closes any query and stops the finder before the finder reference is dropped.
        stop();

        // Clear finders
        mFinder = null;

        // Clear listeners list
        mDiscoveryListeners.clear();

        // Stop listening for Bluetooth enabling
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    /**
     * Called only by startDiscovery for the first listener. It builds a finder whose listener
     * filters sightings through the parsers, records them, and may launch a query.
     */
    private void start() {
        Timber.d("start()");

        mFinder = new GattFinder<>(this, mOptions, new GattFinder.GattFactory<BleDevice.Builder>() {
            @Override
            public BleDevice.Builder create(final GattDevice device) {
                return new BleDevice.Builder(device);
            }
        }, new GattFinder.Listener<BleDevice.Builder>() {
            @Override
            public void onDiscover(final BleDevice.Builder discovered) {
                // The null check ignores callbacks that arrive after stopDiscovery or onDestroy
                // cleared the finder. At least one parser must accept the device.
                if ((mFinder != null) && examine(discovered)) {
                    String address = discovered.getBluetoothDevice().getAddress();

                    BleDevice device = discovered.build();

                    // Update discovery timestamp
                    mDiscoveries.put(address, device);

                    // Update rolling list of latest 20 distance values
                    ExpireList<Double> distanceValues = mBleDeviceHistory.get(address);
                    // First sighting of this address: a new list is created with the distance
                    // timeout as its maximum age.
                    if (distanceValues == null) {
                        distanceValues = new ExpireList<>(mOptions.getDistanceTimeout());
                    }
                    // For example, with 20 samples stored, index 0 is removed and the new value is
                    // appended, so the list stays at 20.
                    if (distanceValues.size() == MAX_DISTANCE_SAMPLES) {
                        distanceValues.remove(0);
                    }
                    distanceValues.add(Distance.getDistance(device));
                    mBleDeviceHistory.put(address, distanceValues);

                    BleDevice.Builder merged = new BleDevice.Builder(discovered);

                    final Set<BleParser> queryParsers;
                    // selectQueryParsers is called only when a request entry exists, because it
                    // iterates the removed entry directly.
                    if (mQueryRequests.containsKey(address)) {
                        queryParsers = selectQueryParsers(merged);
                    } else {
                        queryParsers = null;
                    }

                    // Announce device in its unqueried state
                    notifyDevice(discovered);

                    // If there are parser that need query data
                    if ((queryParsers != null) && !queryParsers.isEmpty()) {
                        // If there's no query in progress
                        if ((mQuery == null) && mOptions.getAllowQuery()) {
                            // If a query is already running or queries are disallowed, nothing is
                            // launched now. The request entry has still been consumed.
                            Timber.d("Query %s/%s", discovered.getBluetoothDevice().getName(), discovered.getBluetoothDevice().getAddress());
                            launchQuery(discovered, queryParsers);
                        }
                    }
                }
            }

            // A parser whose getUuids is null sees every device; any other parser sees only
            // devices advertising one of its UUIDs. onFound runs for every matching parser, even
            // after one has already accepted the device.
            private boolean examine(final BleDevice.Builder discovered) {
                boolean interesting = false;
                Set<ParcelUuid> uuids = discovered.getServiceUuids();
                for (BleParser parser : mOptions.getParsers()) {
                    boolean parserInterested = false;
                    if (parser.getUuids() != null) {
                        for (ParcelUuid uuid : parser.getUuids()) {
                            if (uuids.contains(uuid)) {
                                parserInterested = true;
                                break;
                            }
                        }
                    } else
                        parserInterested = true;

                    if (parserInterested && parser.onFound(mFinder, discovered))
                        interesting = true;
                }
                return interesting;
            }

            @Override
            public void onQueryRequested(final BleDevice.Builder result, final BleParser parser) {
                // Requests collect per address in a HashSet, so repeated requests from the same
                // parser collapse into one.
                final String address = result.getBluetoothDevice().getAddress();
                Set<BleParser> parsers = mQueryRequests.get(address);
                if (parsers == null) {
                    parsers = new HashSet<>();
                    mQueryRequests.put(address, parsers);
                }
                parsers.add(parser);
            }
        });

        // The finder exists before scanning begins, so early callbacks pass the null check in
        // onDiscover.
        startFinding();
    }

    private void launchQuery(final BleDevice.Builder discovered, final Set<BleParser> queryParsers) {
        if (mFinder != null) {
            final Map<BleParser, BleDevice.Builder> queryResults = new HashMap<>();
            // On API 24 and below, scanning is stopped before connecting; onConnected and the
            // completion callbacks restart it.
            if (Build.VERSION.SDK_INT <= 24) {
                mFinder.stop();
            }

            // Only onQueryComplete stores results. onQueryFailed just clears the query and
            // restarts finding, discarding whatever the parsers collected.
            mQuery = new GattQuery(this, discovered.getBluetoothDevice(), new GattQuery.Listener() {
                @Override
                public void onScanServiceList(final BluetoothGatt gatt) {
                    Timber.d("onScanServiceList()");

                    // Each parser gets its own copy of the discovered builder, so parsers never
                    // write into each other's results.
                    for (final BleParser parser : queryParsers) {
                        final BleDevice.Builder forParser = new BleDevice.Builder(discovered);
                        queryResults.put(parser, forParser);

                        parser.onServices(mQuery, gatt, forParser);
                    }
                }

                @Override
                public void onConnected(BluetoothGatt gatt) {
                    Timber.d("onConnected()");

                    startFinding();
                }

                @Override
                public void onQueryComplete(final BluetoothGatt gatt) {
                    // Each parser finishes its own builder. The results are then merged into any
                    // map already stored for the address, so earlier results from other parsers
                    // are kept.
                    for (final BleParser parser : queryParsers) {
                        final BleDevice.Builder forParser = queryResults.get(parser);

                        parser.onQueryComplete(mQuery, gatt, forParser);
                    }

                    // Broadcast device
                    final String queriedAddress = discovered.getBluetoothDevice().getAddress();
                    final Map<BleParser, BleDevice.Builder> storedResults = mQueryResults.get(queriedAddress);
                    if (storedResults != null) {
                        storedResults.putAll(queryResults);
                        mQueryResults.put(queriedAddress, storedResults);
                    } else {
                        mQueryResults.put(queriedAddress, queryResults);
                    }
                    notifyDevice(discovered);

                    // Clean up and switch back to finder
                    mQuery = null;
                    startFinding();
                }

                @Override
                public void onQueryFailed(BluetoothGatt gatt) {
                    // Clean up and switch back to finder
                    mQuery = null;
                    startFinding();
                }
            });
        }
    }

    /**
     * Closes the active connection without restarting the finder; updateOptions restarts it
     * afterwards.
     */
    private void stopQuery() {
        Timber.d("stopQuery()");
        if (mQuery != null) {
            mQuery.close();
            mQuery = null;
        }
    }

    /**
     * Each call replaces mErrors with the outcome of this start attempt, then lets notifyErrors
     * decide whether listeners hear about it.
     */
    private void startFinding() {
        Timber.d("startFinding()");
        if (mFinder != null) {
            final BleError error = mFinder.start();
            mErrors.clear();
            if (error != null) {
                Timber.d("Attempt to start finding resulted in error %s", error.getType());
                mErrors.add(error);
            }

            notifyErrors();
        }
    }

    /**
     * When query results are stored, each parser's builder is folded with merge into a fresh copy
     * of the discovered builder. The notifier is scheduled only when the built device differs from
     * the last one, including on first sighting, when there is no previous device.
     */
    private void notifyDevice(final BleDevice.Builder discovered) {
        final String address = discovered.getBluetoothDevice().getAddress();
        final BleDevice previous = mDevices.get(address);
        final BleDevice current;

        if (mQueryResults.get(address) != null) {
            current = Sets.fold(mQueryResults.get(address).values(), new BleDevice.Builder(discovered), new Sets.Folder<BleDevice.Builder>() {
                @Override
                public BleDevice.Builder fold(final BleDevice.Builder a, final BleDevice.Builder b) {
                    return a.merge(b);
                }
            }).build();
        } else {
            current = discovered.build();
        }

        if (!current.equals(previous)) {
            mDevices.put(address, current);

            // Send to observers
            mNotifier.schedule();
        }
    }

    /**
     * Returns the requesting parsers that have no usable prior result, and drops stored results of
     * parsers that did not request this time. For example, with results stored for A and B and a
     * fresh request from only A, the result is empty and B's result is removed.
     */
    private Set<BleParser> selectQueryParsers(final BleDevice.Builder discovered) {
        final String address = discovered.getBluetoothDevice().getAddress();
        final Set<BleParser> parsersNeedingQuery = new HashSet<>();

        Map<BleParser, BleDevice.Builder> priorQueryResults = mQueryResults.get(address);
        if (priorQueryResults == null) {
            priorQueryResults = Collections.emptyMap();
        } else {
            final long maxQueryAge = mOptions.getQueryTimeout() - QUERY_RECOVERY_PERIOD;
            // With defaults, results aged 170000 ms exceed 160000 ms and are ignored, so every
            // requesting parser is queried again.
            if (mQueryResults.getAge(address) > maxQueryAge) {
                priorQueryResults = Collections.emptyMap();
            }
        }

        final Set<BleParser> nonRequestingParsers = new HashSet<>(priorQueryResults.keySet());
        for (final BleParser parser : mQueryRequests.remove(address)) {
            final BleDevice.Builder priorQueryResult = priorQueryResults.get(parser);

            if (priorQueryResult == null)
                parsersNeedingQuery.add(parser);

            nonRequestingParsers.remove(parser);
        }

        if (mQueryResults.get(address) != null)
            mQueryResults.get(address).keySet().removeAll(nonRequestingParsers);

        return parsersNeedingQuery;
    }

    /**
     * Only a change triggers delivery. mLastErrors is updated inside the posted runnable, on the
     * main thread, after listeners are called.
     */
    private void notifyErrors() {
        if (!mLastErrors.equals(mErrors)) {
            Timber.d("notifying %d error(s)", mErrors.size());

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    for (BleDiscovery.Listener listener : mDiscoveryListeners) {
                        listener.onErrors(mErrors);
                    }

                    mLastErrors.clear();
                    mLastErrors.addAll(mErrors);
                }
            });
        }
    }

    /**
     * Applies new options to the notifier period and to the expiry ages of discoveries, query
     * results and existing distance lists. Turning queries off closes an active query and resumes
     * scanning.
     */
    private void updateOptions(final BleOptions options) {
        Timber.d("updateOptions()");

        mOptions = options;

        mNotifier.setPeriod(mOptions.getUpdatePeriod());
        mNotifier.schedule();

        if (!mOptions.getAllowQuery() && (mQuery != null)) {
            stopQuery();
            startFinding();
        }

        mDiscoveries.setMaxAge(mOptions.getDiscoveryTimeout());
        mQueryResults.setMaxAge(mOptions.getQueryTimeout());

        for (ExpireList<Double> distanceList : mBleDeviceHistory.values()) {
            distanceList.setMaxAge(mOptions.getDistanceTimeout());
        }
    }

    /**
     * The finder reference is kept, so startFinding can restart it later.
     */
    private void stop() {
        Timber.d("close()");

        if (mQuery != null) {
            mQuery.close();
            mQuery = null;
        }

        if (mFinder != null) {
            mFinder.stop();
        }
    }

    /**
     * True only for a distance strictly between zero and the near threshold: with the default 5.0,
     * a distance of 3.2 is near, while 0.0 and 5.0 are not.
     */
    private boolean isDeviceNear(final Double distance) {
        return (0.0 < distance) && (distance < mOptions.getDistanceNear());
    }

    private class BluetoothEnabledReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            Timber.d("onReceive()");

            final String action = intent.getAction();

            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // A missing extra yields -1, which matches neither branch, so the intent is
                // ignored.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);

                // When Bluetooth turns on, scanning resumes with the existing finder.
                if (state == BluetoothAdapter.STATE_ON) {
                    startFinding();
                } else if (state == BluetoothAdapter.STATE_OFF) {
                    stop();
                    // Start finding again in case the user didn't choose to enable Bluetooth this
                    // time, so they'll be prompted at each scan retry interval to enable Bluetooth
                    startFinding();

                    // Clears all device state after Bluetooth turns off, then schedules a report
                    // so listeners receive an empty list.
                    mDevices.clear();
                    mDiscoveries.clear();
                    mBleDeviceHistory.clear();

                    mNotifier.schedule();
                }
            }
        }
    }

    private class DeviceNotifier implements Runnable {
        @Override
        public void run() {
            final Set<String> toRemove = new HashSet<>();

            // Merge discoveries
            for (final Map.Entry<String, BleDevice> entry : mDevices.entrySet()) {
                final String address = entry.getKey();

                // The discovery has expired: the address is queued so its device and distance
                // history are removed together.
                if (mDiscoveries.get(address) == null) {
                    toRemove.add(address);
                } else {
                    // Get distance values for calculating average distance
                    ExpireList<Double> distanceValues = mBleDeviceHistory.get(address);

                    // Calculate and analyze distance
                    Double distance = Distance.getAverageDistance(distanceValues.getTimeValues(), mOptions.getDistanceTimeout());
                    // Distance is the time-weighted average of recent samples within the distance
                    // timeout. The device is rebuilt with that distance and its near flag.
                    BleDevice updated = new BleDevice.Builder(entry.getValue()).setDistance(distance).setNear(isDeviceNear(distance)).build();
                    entry.setValue(updated);

                }
            }

            // Removal happens after the loop so the map is not changed while it is being iterated.
            mDevices.keySet().removeAll(toRemove);
            mBleDeviceHistory.keySet().removeAll(toRemove);

            // Every listener gets the same read-only snapshot, which later changes to mDevices do
            // not affect.
            final List<BleDevice> devices = Collections.unmodifiableList(new ArrayList<>(mDevices.values()));

            for (final BleDiscovery.Listener listener : mDiscoveryListeners) {
                listener.onDevices(devices);
            }
        }
    }

    /**
     * Client-facing handle returned by onBind.
     */
    protected class Binder extends android.os.Binder {
        /**
         * Start device discovery with the given listener.
         *
         * @param discoveryListener Listener to call back with new devices
         */
        void startDiscovery(final BleDiscovery.Listener discoveryListener) {
            Timber.d("startDiscovery()");

            boolean starting = false;

            // Checked before the listener is added, so only the first active client starts
            // discovery.
            if (mDiscoveryListeners.size() == 0) {
                // First active client
                starting = true;
            }

            // Add listener
            mDiscoveryListeners.remove(discoveryListener);
            // Removing first keeps a listener from being registered twice when it calls again.
            mDiscoveryListeners.add(discoveryListener);

            // Send current errors
            discoveryListener.onErrors(Collections.unmodifiableList(mErrors));

            // Notify current devices
            mNotifier.schedule();

            // The listener is registered and a report is scheduled before the finder starts, so
            // the first discoveries reach it.
            if (starting) {
                start();
            }
        }

        /**
         * Stop device discovery with the given listener.
         *
         * @param discoveryListener Listener to stop current discovery for
         */
        void stopDiscovery(final BleDiscovery.Listener discoveryListener) {
            Timber.d("stopDiscovery()");

            // Remove listener
            mDiscoveryListeners.remove(discoveryListener);

            // The last listener leaving stops all activity and discards the finder, so the next
            // startDiscovery builds a new one.
            if (mDiscoveryListeners.isEmpty()) {
                stop();
                mFinder = null;
            }
        }

        /**
         * Change scan options.
         *
         * @param options BleOptions to change the scanning with
         */
        public void setOptions(final BleOptions options) {
            Timber.d("setOptions()");

            updateOptions(options);
        }

        /**
         * Getting current scan options.
         *
         * @return current BleOptions in effect
         */
        public BleOptions getOptions() {
            Timber.d("getOptions()");

            return (mOptions);
        }
    }
}
