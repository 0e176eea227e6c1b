/*
 * Keeps one list of known printers for the discovery overlay and merges into it results from
 * discovery intents, BLE adapter scans, stored database records and the user's selection. Intents
 * and BLE adapter sets enter through four PublishProcessors. Each pipeline turns one item into a
 * PrinterUpdateNotifyGroup on the computation scheduler, and a shared consumer passes that group
 * to the registered IPrinterChangeListeners on the main thread. Bus requests such as selection,
 * favorites, recents and clearing run as AsyncCallback tasks, most of them under
 * mLockAroundSelectedPrinter. register() must run before any processor emits, because a
 * PublishProcessor drops items that arrive while it has no subscriber. The view layer reads the
 * list through getPrinterGroups() and getAllPrintersGroup().
 */
package hp.enterprise.print.printer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import hp.enterprise.print.R;
import hp.enterprise.print.database.DatabaseHelper;
import hp.enterprise.print.eventing.BusStop;
import hp.enterprise.print.eventing.IBleCallback;
import hp.enterprise.print.eventing.IExtensionServiceCallback;
import hp.enterprise.print.eventing.events.BatchPrinterOptionsRequestEvent;
import hp.enterprise.print.eventing.events.ClearDiscoveryResultsEvent;
import hp.enterprise.print.eventing.events.DataCustomMetricDimensionRequestEvent;
import hp.enterprise.print.eventing.events.DataPayloadRequestEvent;
import hp.enterprise.print.eventing.events.DataScreenRequestEvent;
import hp.enterprise.print.eventing.events.DeviceSelectedRequestEvent;
import hp.enterprise.print.eventing.events.DiscoverMplPrinterListRequestEvent;
import hp.enterprise.print.eventing.events.GetSelectedDeviceRequestEvent;
import hp.enterprise.print.eventing.events.PrinterButtonClickedRequestEvent;
import hp.enterprise.print.eventing.events.RestartDiscoveryEvent;
import hp.enterprise.print.eventing.events.SelectedDeviceResponseEvent;
import hp.enterprise.print.eventing.events.UpdateFavoriteStatusRequestEvent;
import hp.enterprise.print.eventing.events.WifiChangedEvent;
import hp.enterprise.print.mpl.Mpl;
import hp.enterprise.print.mpl.MplController;
import hp.enterprise.print.mpl.MplGroup;
import hp.enterprise.print.ui.custom.PrinterGroup;
import hp.enterprise.print.ui.custom.PrinterGroupBase;
import hp.enterprise.print.ui.interfaces.IWifiChangedListener;
import hp.enterprise.print.ui.sort.NameDeviceSortAscending;
import hp.enterprise.print.ui.sort.NameDeviceSortDescending;
import hp.enterprise.print.ui.sort.PrintersNearMeDeviceSortComparator;
import hp.enterprise.print.util.AsyncCallback;
import hp.enterprise.print.util.ICommand;
import hp.enterprise.print.util.ICommand2;
import hp.enterprise.print.util.IPrinterChangeListener;
import hp.enterprise.print.util.SharedPreferencesWrapper;
import hp.enterprise.print.util.WifiBroadcastReceiver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.inject.Singleton;

import org.reactivestreams.Publisher;

import timber.log.Timber;

@Singleton
public class PrinterManager extends BusStop implements IWifiChangedListener, IBleCallback, IExtensionServiceCallback {

    /**
     * Caps the Recommended group. Its initList fills at most 5 printers, and belongsInGroup admits
     * a new recommended printer only while the list holds fewer than 5.
     */
    private static final int MAX_RECOMMENDATIONS = 5;
    /**
     * Only the first 3 entries of the recommendation order get setTopRecommended() in
     * discoverStoredPrinters. When such a printer later resolves without capabilities, a batch
     * caps/status request is posted for it.
     */
    private static final int MAX_TOP_RECOMMENDATIONS = 3;

    /**
     * Terminal step shared by all four pipelines. Each pipeline switches to
     * AndroidSchedulers.mainThread() just before subscribe, so listener notifications from
     * pipelines always happen on the main thread.
     */
    private final Consumer<PrinterUpdateNotifyGroup> printerUpdateNotifyGroupConsumer = new Consumer<PrinterUpdateNotifyGroup>() {
        @Override
        public void accept(@NonNull PrinterUpdateNotifyGroup updateRequest) throws Exception {
            updateRequest.handlePrinterUpdateRequest();
        }
    };

    /**
     * Makes initializeStoredPrinters load the database only once per session. It is set true at
     * the end of the background load and reset by handleClearDiscoveryResultsEvent, so the reload
     * that follows a clear actually runs.
     */
    private boolean mStoredDevicesInitialized = false;
    /**
     * Selected printer, or null when nothing is selected. Selection events set it to the list's
     * own entry. handleShowExtensionUIRequestEvent may set it to a stored record, which it then
     * adds to the list. wifiDisconnected and the clear handler reset it to null.
     */
    private Printer mSelectedPrinter;
    /**
     * Monitor for selection changes and for most list changes made by AsyncCallback tasks and the
     * removal pipeline. mBleRequestedDiscoveredPrinters is guarded by its own monitor instead.
     */
    private final Object mLockAroundSelectedPrinter = new Object();

    /**
     * Holds the four pipeline subscriptions. clear() disposes them but leaves the composite
     * reusable, which is why addDisposables can run again after unregister or
     * handleAppInfoRequestEvent. dispose() would make the composite reject later additions.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Receives non-empty adapter sets from bleStatusUpdate. getBleProcessor flattens each set into
     * single adapters.
     */
    private final PublishProcessor<Set<BleAdapter>> mBleProcessor = PublishProcessor.create();
    /**
     * Intent entry points for the resolved, removed and status/capabilities callbacks. Each
     * processor has its own pipeline, and items are handled in arrival order within that stream.
     */
    private final PublishProcessor<Intent> mDeviceResolvedProcessor = PublishProcessor.create();
    private final PublishProcessor<Intent> mDeviceRemovedProcessor = PublishProcessor.create();
    private final PublishProcessor<Intent> mDeviceStatusCapsProcessor = PublishProcessor.create();
    private DatabaseHelper mDatabaseHelper;
    private MplController mMplController;
    private AsyncCallback mAsyncCallback;
    private NameDeviceSortAscending mNameDeviceSort;
    private PrintersNearMeDeviceSortComparator mPrintersNearMeSort;
    /**
     * Master list, read and changed at the same time by background tasks, computation-thread
     * pipelines and UI group callbacks. ConcurrentLinkedQueue iterators are weakly consistent and
     * never throw ConcurrentModificationException. Lookups and removals use Printer.equals, so two
     * distinct objects can count as the same printer.
     */
    private final ConcurrentLinkedQueue<Printer> mPrinters;
    /**
     * Plain list of observers. The notify helpers iterate it from pipeline consumers on the main
     * thread and from AsyncCallback post-execute steps.
     */
    private List<IPrinterChangeListener> mListeners;
    /**
     * Weak, so the singleton does not keep the Context alive. Every use calls get() again instead
     * of caching the Context, and get() returns null once the Context is collected.
     */
    private WeakReference<Context> mContextRef;
    private PSPIntentTranslator mPSPIntentTranslator;
    private SharedPreferencesWrapper mSharedPreferencesWrapper;
    private WifiBroadcastReceiver mWifiBroadcastReceiver;
    /**
     * Printers for which directed discovery was requested, keyed by UUID.
     * hasBlePrinterRequestedDiscovery fills it so each UUID is requested once.
     * handleDeviceStatusCapsIntent consults it when a caps/status answer matches nothing in the
     * list, and the clear handler empties it. Every access synchronizes on the map itself.
     */
    private final HashMap<String, Printer> mBleRequestedDiscoveredPrinters;


    /**
     * Only stores the dependencies and creates empty collections. Nothing is subscribed and
     * nothing is loaded until register() runs.
     */
    public PrinterManager(final Bus bus, final Context context,
                          final PSPIntentTranslator pspIntentTranslator,
                          final SharedPreferencesWrapper sharedPreferencesWrapper,
                          final DatabaseHelper dbHelper,
                          final AsyncCallback asyncCallback,
                          final MplController mplController,
                          final NameDeviceSortDescending nameDeviceSort,
                          final PrintersNearMeDeviceSortComparator printersNearMeDeviceSort,
                          final WifiBroadcastReceiver wifiBroadcastReceiver) {
        // Wire up Dependency Injection
        super(bus);

        mDatabaseHelper = dbHelper;
        mMplController = mplController;
        mAsyncCallback = asyncCallback;
        mNameDeviceSort = nameDeviceSort;
        mPrintersNearMeSort = printersNearMeDeviceSort;
        mPrinters = new ConcurrentLinkedQueue<>();
        mListeners = new ArrayList<>();
        mContextRef = new WeakReference<>(context);
        mPSPIntentTranslator = pspIntentTranslator;
        mSharedPreferencesWrapper = sharedPreferencesWrapper;
        mWifiBroadcastReceiver = wifiBroadcastReceiver;
        mBleRequestedDiscoveredPrinters = new HashMap<>();
    }

    /**
     * The pipelines are subscribed before the stored printers load. Results from the discovery
     * restart that loading posts therefore arrive at pipelines that already have subscribers.
     */
    @Override
    public void register() {
        super.register();

        addDisposables();
        initializeStoredPrinters();
    }

    /**
     * After this, items pushed into the processors are dropped until addDisposables runs again.
     */
    @Override
    public void unregister() {
        super.unregister();

        disposables.clear();
    }

    /**
     * Subscribes each pipeline once per call. Calling it twice without clearing first would attach
     * a second subscriber to every processor, and each update would then be handled and announced
     * twice.
     */
    private void addDisposables() {
        disposables.add(getBleProcessor());
        disposables.add(getDeviceResolvedProcessor());
        disposables.add(getDeviceRemovedProcessor());
        disposables.add(getDeviceStatusCapsProcessor());
    }

    /**
     * Connecting changes nothing in the list. Only the disconnect path prunes it.
     */
    @Override
    public void wifiConnected(String Ssid) { }

    /**
     * Called when the device disconnects from wi-fi, this method only removes
     * non-usb, non-recent and non-favorite printers from the manager before stored printers
     * are discovered again. The removal and the discovery request are done on the background
     * thread, then the device list is reinitialized on the UI thread.
     */
    @Override
    public void wifiDisconnected() {
        mAsyncCallback.runWithPostExecute(new ICommand2<Object>() {
            @Override
            public Object execute() {
                // Posted first, before any printer is pruned or the selection cleared.
                mBus.post(new WifiChangedEvent());

                List<Printer> printersToRemove = new ArrayList<>();
                for (Printer device : mPrinters) {
                    // Remove if not usb, not a recent printer, and not a favorite printer
                    if (device.isUsb() || device.isRecent() || device.isFavorite()) {
                        // Kept printers stay in the list, but their status is reset to unknown
                        // instead of the printer being dropped.
                        device.setStatusUnknown();
                    } else {
                        printersToRemove.add(device);
                    }
                }
                // Printers to drop are collected during the loop and removed in one call
                // afterwards, which keeps iteration and removal separate.
                mPrinters.removeAll(printersToRemove);

                // This runs without mLockAroundSelectedPrinter. The null selection is posted right
                // away so subscribers see that nothing is selected.
                mSelectedPrinter = null;
                mBus.post(new SelectedDeviceResponseEvent(mSelectedPrinter));

                // Stored database records missing from the pruned list are added back, and
                // discovery is restarted for each record that yields a network bundle.
                discoverStoredPrinters();

                return null;
            }

            @Override
            public void postExecute(Object result) {
                notifyListenersReinitializeDeviceList();
            }
        });
    }

    /**
     * Only queues the intent. Parsing and list changes happen later on the computation scheduler.
     */
    @Override
    public void handleDeviceResolvedReturnEvent(final Intent intent) {
        mDeviceResolvedProcessor.onNext(intent);
    }

    @android.support.annotation.NonNull
    private Disposable getDeviceResolvedProcessor() {
        // onBackpressureBuffer queues intents without limit when the computation stage falls
        // behind. Its false argument lets an upstream error be signalled without waiting for
        // buffered items to drain. An exception thrown inside map ends this subscription, so later
        // intents are ignored until the disposables are added again.
        return mDeviceResolvedProcessor
                .onBackpressureBuffer(false)
                .observeOn(Schedulers.computation())
                .map(new Function<Intent, PrinterUpdateNotifyGroup>() {
                    @Override
                    public PrinterUpdateNotifyGroup apply(@NonNull Intent intent) throws Exception {
                        return handleDeviceResolvedIntent(intent);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(printerUpdateNotifyGroupConsumer);
    }

    /**
     * Trigger for device resolved event
     * Update MPL printer or BLE printer
     * @param intent eventing intent containing device data
     */
    private PrinterUpdateNotifyGroup handleDeviceResolvedIntent(Intent intent) {
        // An empty group sends no notifications. The fields set below decide which listener calls
        // the main-thread consumer makes.
        PrinterUpdateNotifyGroup result = new PrinterUpdateNotifyGroup();

        final Printer eventPrinter = mPSPIntentTranslator.getDiscoveredPrinter(intent);
        // A printer produced by a BLE-requested directed discovery that still lacks capabilities
        // is not added here. A batch options request is posted instead, and the no-match branch of
        // handleDeviceStatusCapsIntent inserts the printer when that answer arrives. A null
        // eventPrinter skips both branches and yields an empty group.
        if (isBleResolvedPrinter(eventPrinter) && !eventPrinter.hasCapabilities()) {
            Timber.d("Resolved DD BLE Printer, model: " + eventPrinter.getModelName() + ", IP address: " + eventPrinter.getIp()
                    + ", Device ID: " + eventPrinter.getDeviceId() + ", UUID: " + eventPrinter.getUuid());

            ArrayList<Printer> printerList = new ArrayList<>();
            printerList.add(eventPrinter);

            // The batch intent builder takes a list even for one printer. A null intent means no
            // request is posted.
            final Intent requestPrinterInfo = mPSPIntentTranslator.getwPrintBatchOptionsIntent(printerList);
            if (requestPrinterInfo != null) {
                mBus.post(new BatchPrinterOptionsRequestEvent(requestPrinterInfo));
            }
        } else if (eventPrinter != null) {
            // Match by Printer.equals. The first equal entry is updated in place rather than
            // replaced, so references held elsewhere stay valid.
            final Printer matchingPrinter = getMatchingPrinter(eventPrinter);

            if (matchingPrinter != null) {
                // A true return is reported as itemChanged1. A false return sends no change notice
                // for this resolve.
                if (matchingPrinter.updateFromMatchingPrinter(eventPrinter)) {
                    result.itemChanged1 = matchingPrinter;
                }
                if (matchingPrinter.isMplPrinter()) {
                    Timber.d("Resolved MPL model: " + matchingPrinter.getModelName() + ", Bonjour name: " + matchingPrinter.getBonjourName()
                            + ", IP address: " + matchingPrinter.getIp() + ", Device ID: " + matchingPrinter.getDeviceId()
                            + ", UUID: " + matchingPrinter.getUuid());
                }
                // The hasCapabilities() check keeps later resolves of the same top-recommended
                // printer from repeating the request once capabilities are present.
                if (matchingPrinter.isTopRecommended() && !matchingPrinter.hasCapabilities()) {
                    Timber.d("Resolved, Getting caps&status for Top Recommended printer, model: " + matchingPrinter.getModelName()
                            + ", Bonjour name: " + matchingPrinter.getBonjourName() + ", IP address: " + matchingPrinter.getIp()
                            + ", Device ID: " + matchingPrinter.getDeviceId() + ", UUID: " + matchingPrinter.getUuid());

                    ArrayList<Printer> printerList = new ArrayList<>();
                    printerList.add(matchingPrinter);
                    final Intent requestPrinterInfo = mPSPIntentTranslator.getwPrintBatchOptionsIntent(printerList);
                    if (requestPrinterInfo != null) {
                        mBus.post(new BatchPrinterOptionsRequestEvent(requestPrinterInfo));
                    }
                }
            } else {
                // Printers not yet known are appended and reported as an insertion.
                mPrinters.add(eventPrinter);
                result.itemInserted = eventPrinter;
            }
        }

        return result;
    }

    /**
     * Trigger for BleAdapter status update
     * On each status update, update/add BLE printers to list
     * Additionally, when Digital Discovery name is received:
     *   - Update LAN-discovered printer
     *   - Trigger directed discovery for BLE printers not already discovered using LAN
     * @param adapters set of BLE adapters
     */
    @Override
    public void bleStatusUpdate(Set<BleAdapter> adapters) {
        // Null or empty sets never reach the processor, so the pipeline only sees non-empty
        // batches.
        if (adapters != null && adapters.size() > 0) {
            mBleProcessor.onNext(adapters);
        }
    }

    @android.support.annotation.NonNull
    private Disposable getBleProcessor() {
        // concatMapEager subscribes to each set's adapters eagerly but emits them in the order the
        // sets arrived, so all adapters from one update are handled before those of the next. Each
        // adapter then produces its own update group on a computation thread.
        return mBleProcessor
                .concatMapEager(new Function<Set<BleAdapter>, Publisher<BleAdapter>>() {
                    @Override
                    public Publisher<BleAdapter> apply(@NonNull Set<BleAdapter> bleAdapters) throws Exception {
                        return PublishProcessor.fromIterable(bleAdapters);
                    }
                })
                .onBackpressureBuffer(false)
                .observeOn(Schedulers.computation())
                .map(new Function<BleAdapter, PrinterUpdateNotifyGroup>() {
                    @Override
                    public PrinterUpdateNotifyGroup apply(@NonNull BleAdapter adapter) throws Exception {
                        return handleBleAdapterEvent(adapter);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(printerUpdateNotifyGroupConsumer);
    }

    /**
     * Builds a Printer from the adapter and merges it with every list entry that equals it.
     * Example: the list holds a Wi-Fi Direct entry with no LAN adapter and a LAN entry for the
     * same device. The LAN entry takes the BLE data and then the Wi-Fi Direct entry's data, and
     * the Wi-Fi Direct entry is removed. The group then reports itemRemoved for the Wi-Fi Direct
     * entry and itemChanged2 for the LAN entry.
     */
    @android.support.annotation.NonNull
    private PrinterUpdateNotifyGroup handleBleAdapterEvent(@NonNull BleAdapter adapter) {
        PrinterUpdateNotifyGroup update = new PrinterUpdateNotifyGroup();
        Printer blePrinter = new Printer(adapter);
        // Collects every equal entry, not only the first, because one BLE device can equal two
        // entries. blePrinter is never null here, so the result is a list, possibly empty.
        List<Printer> matchingPrinters = getMatchingPrinters(blePrinter);
        if (matchingPrinters != null && matchingPrinters.size() > 0) {
            Printer wifiDirectPrinter = null;
            Printer lanPrinter = null;
            boolean wifiUpdated = false, wifiRemoved = false, lanUpdated = false;

            // A BLE printer can have two matches, one because of BLE match and second
            // because of digital discovery, if ip_address is present in URL
            for (Printer printer : matchingPrinters) {
                // printer appears twice in the list (once for wifi and once for lan) only when
                // SNMP adapter is sent by BLE service (digital discovery)
                // In this case, ignore device of type wifi, can occur in two scenarios-
                // 1. Printer is successfully resolved via Digital Discovery
                // 2. Printer waiting to be resolved via Digital Discovery
                if ( printer.getLanAdapter() == null && printer.getWifiDirectAdapter() != null ) {
                    // An entry with both adapters counts only as the LAN entry. If several entries
                    // qualify for a role, the last one seen in the loop wins.
                    wifiDirectPrinter = printer;
                }

                if ( printer.getLanAdapter() != null ) {
                    lanPrinter = printer;
                }
            }

            // if wifi adapter is not available or no change is needed, wifi printer is not update/removed
            if ( wifiDirectPrinter != null ) {
                if (wifiDirectPrinter.updateFromMatchingPrinter(blePrinter)) {
                    wifiUpdated = true;
                }
            }

            // update lan printer with wifi printer, when the latter is available
            // pick on ssid, ip from wifi printer
            if ( lanPrinter != null ) {
                // update with blePrinter, i.e, ssid and serial number
                boolean updated = lanPrinter.updateFromMatchingPrinter(blePrinter);

                // if wifiDirectPrinter is not null, update lanPrinter with wifi printer
                if (wifiDirectPrinter != null) {
                    // update with wifiPrinter, i.e, ip address
                    updated |= lanPrinter.updateFromMatchingPrinter(wifiDirectPrinter);

                    // since ble has matched with two printers and they are now merged
                    // delete wifi printer
                    mPrinters.remove(wifiDirectPrinter);
                    // wifiRemoved takes precedence when the group is filled below, so a merged
                    // Wi-Fi Direct entry is reported as removed and never as changed.
                    wifiRemoved = true;
                }
                if (updated) {
                    lanUpdated = true;

                    // If the device that was updated is the currently selected device,
                    // then the Selected tab needs to be refreshed
                    if (lanPrinter.equals(mSelectedPrinter)) {
                        mBus.post(new SelectedDeviceResponseEvent(mSelectedPrinter));
                    }
                }
            }

            // if lanAdapter is not available for the printer, request directed discovery
            if (lanPrinter == null && isValidBlePrinter(blePrinter)) {
                // hasBlePrinterRequestedDiscovery also records the printer. The check and the
                // marking therefore happen in one synchronized step, and only the first update for
                // a UUID requests directed discovery.
                if (!hasBlePrinterRequestedDiscovery(blePrinter)) {
                    requestDirectedDiscovery(blePrinter);
                }
            }

            if (wifiRemoved) {
                update.itemRemoved = wifiDirectPrinter;
            } else if (wifiUpdated) {
                update.itemChanged1 = wifiDirectPrinter;
            }
            if (lanUpdated) {
                update.itemChanged2 = lanPrinter;
            }
        } else if (isValidBlePrinter(blePrinter)) {
            // BLE printer does not match with any other printer
            if (!hasBlePrinterRequestedDiscovery(blePrinter)) {
                // Same once-per-UUID rule when the BLE device matches nothing in the list.
                requestDirectedDiscovery(blePrinter);
            }
        }
        return update;
    }

    /**
     * Trigger for device removed event
     * Remove printer from list
     * @param intent eventing intent containing device data
     */
    @Override
    public void handleDeviceRemovedReturnEvent(final Intent intent) {
        mDeviceRemovedProcessor.onNext(intent);
    }

    @android.support.annotation.NonNull
    private Disposable getDeviceRemovedProcessor() {
        // Same shape as the resolved pipeline: unbounded buffer, mapping on a computation thread,
        // notification on the main thread.
        return mDeviceRemovedProcessor
                .onBackpressureBuffer(false)
                .observeOn(Schedulers.computation())
                .map(new Function<Intent, PrinterUpdateNotifyGroup>() {
                    @Override
                    public PrinterUpdateNotifyGroup apply(@NonNull Intent intent) throws Exception {
                        return handleDiscoveryRemovedIntent(intent);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(printerUpdateNotifyGroupConsumer);
    }

    /**
     * Picks one of three outcomes for the entry equal to the removed printer. A selected printer
     * is kept and marked unreachable, a non-removable one is only updated, and any other entry is
     * dropped. The whole decision runs under the selection lock, so a concurrent selection change
     * cannot swap mSelectedPrinter between the equality check and the status update.
     */
    @android.support.annotation.NonNull
    private PrinterUpdateNotifyGroup handleDiscoveryRemovedIntent(Intent intent) {
        PrinterUpdateNotifyGroup result = new PrinterUpdateNotifyGroup();
        synchronized (mLockAroundSelectedPrinter) {
            final Printer removePrinter = mPSPIntentTranslator.getRemovedPrinter(intent);
            final Printer matchingPrinter = getMatchingPrinter(removePrinter);

            if (matchingPrinter != null) {
                if (matchingPrinter.equals(mSelectedPrinter)) {
                    // The selected printer stays visible with this status.
                    // handleDeviceSelectedRequestEvent removes a printer with this status from the
                    // list once another printer is selected.
                    mSelectedPrinter.setStatus("PRINTER_UNREACHABLE");
                    mBus.post(new SelectedDeviceResponseEvent(mSelectedPrinter));

                    result.itemChanged1 = mSelectedPrinter;
                } else if (!matchingPrinter.removable()) {
                    if (matchingPrinter.updateFromMatchingPrinter(removePrinter)) {
                        result.itemChanged1 = matchingPrinter;
                    }
                } else {
                    // CLQ removal goes by equals, so the parsed printer removes the equal list
                    // entry. Listeners receive the parsed instance, which equals that entry.
                    mPrinters.remove(removePrinter);
                    result.itemRemoved = removePrinter;
                }
            }
            return result;
        }
    }

    /**
     * Same buffered, computation-then-main-thread shape as the other intent pipelines.
     */
    @android.support.annotation.NonNull
    private Disposable getDeviceStatusCapsProcessor() {
        return mDeviceStatusCapsProcessor
                .onBackpressureBuffer(false)
                .observeOn(Schedulers.computation())
                .map(new Function<Intent, PrinterUpdateNotifyGroup>() {
                    @Override
                    public PrinterUpdateNotifyGroup apply(@NonNull Intent intent) throws Exception {
                        return handleDeviceStatusCapsIntent(intent);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(printerUpdateNotifyGroupConsumer);
    }

    /**
     * Merges a caps/status answer into the list. A matched entry is updated from the parsed
     * printer and then from the intent. An unmatched printer is inserted only when it answers a
     * BLE-requested directed discovery for the same UUID; otherwise it is only logged.
     */
    @android.support.annotation.NonNull
    private PrinterUpdateNotifyGroup handleDeviceStatusCapsIntent(Intent intent) {
        PrinterUpdateNotifyGroup result = new PrinterUpdateNotifyGroup();
        // Writes into the caller's intent before parsing, so the translator finds a printer type
        // for API versions up to 2.
        if (mPSPIntentTranslator.getApiVersion() <= 2) {
            // Older API versions do not supply the printer type
            intent.putExtra("PRINTER_TYPE", "LOCAL_NETWORK");
        }

        final Printer printer = mPSPIntentTranslator.getPrinter(intent);

        if (printer != null) {
            // Printers that fail this device check are only logged and never enter the list.
            if (printer.isHPDevice()) {
                // Marks the parsed printer resolved before it is merged or inserted. Resolved
                // printers are the ones the all-printers group and the checkResolved pass of
                // selectRecommendedPrinters accept.
                printer.setResolved(true);

                Timber.d("HP Printer returned caps & status, model: " + printer.getModelName() + ", IP address: " + printer.getIp() + ", UUID: " + printer.getUuid());
                final Printer matching = getMatchingPrinter(printer);

                if (matching != null) {
                    // Update the matching printer with new data
                    matching.updateFromMatchingPrinter(printer);

                    if (mPSPIntentTranslator.updatePrinter(intent, matching)) {
                        result.itemChanged1 = matching;
                    }

                    // If the device that was updated is the currently selected device,
                    // then the Selected tab needs to be refreshed
                    if (matching.equals(mSelectedPrinter)) {
                        mBus.post(new SelectedDeviceResponseEvent(mSelectedPrinter));
                    }
                } else {
                    // Handle Result of DD request
                    // Processed when caps/status result from DD request is same as a printer
                    // that is not yet in the list
                    Timber.v("HP Printer returned caps & status, NO MATCHING PRINTER, model: " + printer.getModelName() + ", IP address: " + printer.getIp() + ", UUID: " + printer.getUuid());
                    final Printer blePrinter;
                    synchronized (mBleRequestedDiscoveredPrinters) {
                        // The UUID lookup links this answer to the BLE printer whose adapter data
                        // triggered the directed discovery.
                        blePrinter = mBleRequestedDiscoveredPrinters.get(printer.getUuid());
                    }
                    if (blePrinter != null) {
                        // BLE-derived fields are copied onto the parsed printer first, and the
                        // intent's caps/status are applied after that.
                        printer.updateFromMatchingPrinter(blePrinter);
                        if (mPSPIntentTranslator.updatePrinter(intent, printer)) {
                            Timber.d("HP Printer returned caps & status, found BLE model: " + printer.getModelName() + ", IP address: " + printer.getIp() + ", UUID: " + printer.getUuid());
                            result.itemInserted = printer;
                        }

                        // The printer is added even when updatePrinter reports no change. In that
                        // case listeners get no insertion notice.
                        mPrinters.add(printer);
                    } else {
                        Timber.e("Could not find matching printer! Could this printer have a different UUID than the one stored during discovery?");
                    }

                    if (printer.equals(mSelectedPrinter)) {
                        mBus.post(new SelectedDeviceResponseEvent(mSelectedPrinter));
                    }
                }
            } else {
                Timber.e("Printer is not an HP Printer, model: " + printer.getModelName());
            }
        }

        return result;
    }

    @Override
    public void handleStatusAndCapabilitiesReturnEvent(final Intent intent) {
        mDeviceStatusCapsProcessor.onNext(intent);
    }

    /**
     * True only for a printer that equals a value in the BLE request map (containsValue uses
     * equals), came from directed discovery and is not an MPL printer. A null printer gives false.
     */
    private boolean isBleResolvedPrinter(Printer blePrinter) {
        boolean result = false;

        if (blePrinter != null) {
            synchronized (mBleRequestedDiscoveredPrinters) {
                result = (mBleRequestedDiscoveredPrinters.containsValue(blePrinter))
                        && blePrinter.isDirectedDiscoveredPrinter()
                        && !blePrinter.isMplPrinter();
            }
        }

        return result;
    }

    /**
     * Switches the selection on a background task and reports both the old and the new entry.
     * Example: selecting B while reachable A is selected yields itemChanged1 = A and itemChanged2
     * = B. If A's status is PRINTER_UNREACHABLE, A is removed from the list and reported as
     * itemRemoved instead. Reselecting the current printer, or a device not in the list, returns
     * an empty group.
     */
    @Subscribe
    public void handleDeviceSelectedRequestEvent(final DeviceSelectedRequestEvent event) {
        mAsyncCallback.runWithPostExecute(new ICommand2<PrinterUpdateNotifyGroup>() {
            @Override
            public PrinterUpdateNotifyGroup execute() {
                synchronized (mLockAroundSelectedPrinter) {
                    PrinterUpdateNotifyGroup result = new PrinterUpdateNotifyGroup();

                    final Printer matchingPrinter = getMatchingPrinter(event.getDevice());
                    if (matchingPrinter != null && !matchingPrinter.equals(mSelectedPrinter)) {
                        if (mSelectedPrinter != null) {
                            if (TextUtils.equals(mSelectedPrinter.getStatus(), "PRINTER_UNREACHABLE")) {
                                mPrinters.remove(mSelectedPrinter);
                                result.itemRemoved = mSelectedPrinter;
                            } else {
                                result.itemChanged1 = mSelectedPrinter;
                            }
                        }

                        // The list entry, not the event's device object, becomes the selection, so
                        // later equality checks and updates act on the shared instance.
                        mSelectedPrinter = matchingPrinter;

                        result.itemChanged2 = mSelectedPrinter;

                        // A non-empty username together with a non-null secured string marks the
                        // new selection as authenticated. Missing credentials leave the flag
                        // unchanged.
                        if (!TextUtils.isEmpty(event.getUsername()) && event.getSecuredString() != null) {
                            mSelectedPrinter.setAuthSuccessful(true);
                        }

                        // Add a selected printer record to the database
                        mDatabaseHelper.createSelectedPrinterRecord(mSelectedPrinter, mWifiBroadcastReceiver.getWirelessSSID(mContextRef.get()));

                        // Flag that the user has selected a device
                        mSharedPreferencesWrapper.putBoolean(mContextRef.get(), "LAUNCH_PREFS", "HAS_SELECTED_A_DEVICE", true);
                    }

                    return result;
                }
            }

            @Override
            public void postExecute(PrinterUpdateNotifyGroup removedPrinter) {
                removedPrinter.handlePrinterUpdateRequest();
            }
        });
    }

    /**
     * Restores the selected printer stored for the current wi-fi network,
     * adding it to the list of printers if it is not already known.
     */
    @Override
    public void handleShowExtensionUIRequestEvent() {
        // The stored record is looked up by the current wireless SSID. A null record matches
        // nothing, so the selection becomes null.
        Printer storedSelectedPrinter = mDatabaseHelper.getSelectedPrinterRecord(mWifiBroadcastReceiver.getWirelessSSID(mContextRef.get()));
        Printer matchingPrinter = getMatchingPrinter(storedSelectedPrinter);

        if (matchingPrinter != null) {
            mSelectedPrinter = matchingPrinter;
            // The list entry stays the selected instance and only absorbs the stored record's
            // data.
            mSelectedPrinter.updateFromMatchingPrinter(storedSelectedPrinter);
        } else {
            mSelectedPrinter = storedSelectedPrinter;

            if (mSelectedPrinter != null) {
                if (!mPrinters.contains(mSelectedPrinter)) {
                    mPrinters.add(mSelectedPrinter);
                }
            }
        }
    }

    /**
     * Disposables are first cleared then new ones are added to the composite.
     * The wi-fi receiver is registered here as well.
     */
    @Override
    public void handleAppInfoRequestEvent() {
        // Clearing first keeps the processors from getting a second subscriber when this runs
        // after register().
        disposables.clear();
        // Registers this manager for wi-fi callbacks. handleClearDiscoveryResultsEvent unregisters
        // it again.
        mWifiBroadcastReceiver.registerReceiver(mContextRef.get(), this);
        addDisposables();
    }

    /**
     * Posts the currently selected printer
     * @param event GetSelectedDeviceRequestEvent
     */
    @Subscribe
    public void handleGetSelectedDeviceRequestEvent(GetSelectedDeviceRequestEvent event) {
        // Posted from the AsyncCallback task without taking the selection lock, so the event
        // carries whatever selection is current when the task runs, possibly null.
        mAsyncCallback.run(new ICommand() {
            @Override
            public void execute() {
                mBus.post(new SelectedDeviceResponseEvent(mSelectedPrinter));
            }
        });

    }

    /**
     * Updates the printer's DB record with recent = true
     * when the clicked printer is the currently selected one.
     */
    @Subscribe
    public void handleNewRecentPrinterEvent(PrinterButtonClickedRequestEvent event) {
        mAsyncCallback.run(new ICommand() {
            @Override
            public void execute() {
                synchronized (mLockAroundSelectedPrinter) {
                    // Only a click whose Device ID equals the selected printer's records a recent.
                    // Any other click posts just the plain exit payload.
                    if (mSelectedPrinter != null && TextUtils.equals(event.getDeviceId(), mSelectedPrinter.getDeviceId())) {
                        // Build a simple Bundle to create a simple Printer that will serve
                        // as a stand-in so that Printer.equals() can compare the list of
                        // all known printers vs. just this one string Device ID value
                        Bundle printerBundle = new Bundle();
                        // Pretend that the user did a Wi-Fi Network print to bypass
                        // subsequent checks for types that would cause Intent failures
                        printerBundle.putString("PRINTER_TYPE", "LOCAL_NETWORK");
                        // Only need Device ID value since that is what we actually have
                        printerBundle.putString("device-identifier", event.getDeviceId());
                        // Matching relies on Printer.equals, so a printer built from only a type
                        // and a Device ID can find the full list entry.
                        Printer simplePrinter = Printer.fromPrinterBundle(printerBundle);

                        Printer matchingPrinter = getMatchingPrinter(simplePrinter);
                        if (matchingPrinter != null) {
                            // New Recent
                            matchingPrinter.setRecent(true);

                            //  A new Recent Printer record was requested.
                            //  Add the printer record to the database.
                            mDatabaseHelper.createRecentPrinterRecord(matchingPrinter);

                            mBus.post(new DataScreenRequestEvent("/overlay/discovery/recent_added/"));
                            mBus.post(new DataPayloadRequestEvent("/overlay/discovery/overlay_exit/", "overlay_exit", "print_clicked", matchingPrinter.getModelName(), null));
                        }
                    } else {
                        mBus.post(new DataPayloadRequestEvent("/overlay/discovery/overlay_exit/", "overlay_exit", "print_clicked"));
                    }
                }
            }
        });
    }

    /**
     * The screen event is chosen from the event device's favorite flag, while the matching list
     * entry is what goes to the database. No match means no write and no listener call. The
     * favorite-count event is posted in every case, counted from the list flags after the write.
     */
    @Subscribe
    public void handleUpdateFavoriteStatusRequestEvent(final UpdateFavoriteStatusRequestEvent event) {
        mAsyncCallback.runWithPostExecute(new ICommand2<Printer>() {
            @Override
            public Printer execute() {
                Printer result = null;
                synchronized (mLockAroundSelectedPrinter) {
                    final Printer device = event.getDevice();
                    final Printer matchingDevice = getMatchingPrinter(device);
                    if (matchingDevice != null) {

                        if (device.isFavorite()) {
                            // New Favorite
                            mBus.post(new DataScreenRequestEvent("/overlay/discovery/favorite_added/"));
                        } else {
                            // Removing Favorite, do not delete DB row
                            mBus.post(new DataScreenRequestEvent("/overlay/discovery/favorite_removed/"));
                        }

                        //  Either adding to Favorites in DB or updating the existing DB row
                        mDatabaseHelper.createOrUpdateFavoritePrinterRecord(matchingDevice);

                        result = matchingDevice;
                    }
                }

                DataCustomMetricDimensionRequestEvent favsEvent = new DataCustomMetricDimensionRequestEvent("/overlay/discovery/favorite_count/");
                favsEvent.addDimension(2, String.valueOf(getFavoritePrinters().size()));
                mBus.post(favsEvent);

                return result;
            }

            @Override
            public void postExecute(Printer result) {
                if (result != null) {
                    notifyListenersItemChanged(result);
                }
            }
        });
    }

    /**
     * Ends a discovery session. It posts counts taken before the list is emptied, then clears the
     * list, selection, stored-init flag, wi-fi receiver and BLE request map. postExecute then
     * tells listeners and starts a fresh stored-printer load.
     */
    @Subscribe
    public void handleClearDiscoveryResultsEvent(final ClearDiscoveryResultsEvent event) {
        mAsyncCallback.runWithPostExecute(new ICommand2<Object>() {
            @Override
            public Object execute() {
                synchronized (mLockAroundSelectedPrinter) {
                    DataCustomMetricDimensionRequestEvent dimensionRequestEvent =
                            new DataCustomMetricDimensionRequestEvent("/overlay/discovery/found_devices_count/");
                    // All counts are read before mPrinters.clear(), so they describe the session
                    // being closed.
                    dimensionRequestEvent.addDimension(1, String.valueOf(mPrinters.size()));
                    mBus.post(dimensionRequestEvent);

                    mBus.post(new DataPayloadRequestEvent("/overlay/discovery/overlay_exit/", "overlay_exit", "exited"));

                    DataCustomMetricDimensionRequestEvent recentsEvent =
                            new DataCustomMetricDimensionRequestEvent("/overlay/discovery/recent_count/");
                    recentsEvent.addDimension(3, String.valueOf(getRecentPrinters().size()));
                    mBus.post(recentsEvent);

                    DataCustomMetricDimensionRequestEvent favsEvent =
                            new DataCustomMetricDimensionRequestEvent("/overlay/discovery/favorite_count_at_print/");
                    favsEvent.addDimension(5, String.valueOf(getFavoritePrinters().size()));
                    mBus.post(favsEvent);

                    mPrinters.clear();
                    // Reset so that initializeStoredPrinters in postExecute reloads from the
                    // database instead of returning at once.
                    mStoredDevicesInitialized = false;
                    mSelectedPrinter = null;

                    mWifiBroadcastReceiver.unregisterReceiver(mContextRef.get());

                    synchronized (mBleRequestedDiscoveredPrinters) {
                        mBleRequestedDiscoveredPrinters.clear();
                    }
                }

                mSharedPreferencesWrapper.putBoolean(mContextRef.get(), "LAUNCH_PREFS", "HAS_IGNORED_BLUETOOTH_MESSAGING", false);

                return null;
            }

            @Override
            public void postExecute(Object result) {
                notifyListenersDataSetChanged();
                // Scheduled only after the clearing task has finished, so the reload starts from
                // an empty list.
                initializeStoredPrinters();
            }
        });
    }

    /**
     * Checks and marks in one synchronized block. It returns false and records the printer the
     * first time a UUID is seen, and returns true afterwards. Both callers pass only printers that
     * pass isValidBlePrinter, so the UUID key is never null.
     */
    private boolean hasBlePrinterRequestedDiscovery(Printer blePrinter) {
        synchronized (mBleRequestedDiscoveredPrinters) {
            boolean alreadyRequested = false;
            Printer bleRequestedPrinter = mBleRequestedDiscoveredPrinters.get(blePrinter.getUuid());
            if (bleRequestedPrinter == null) {
                addBleRequestedDiscoveredPrinter(blePrinter);
            } else {
                alreadyRequested = true;
            }
            return alreadyRequested;
        }
    }

    /**
     * A second put for the same UUID would replace the stored printer, but
     * hasBlePrinterRequestedDiscovery only calls this on first sight. The nested lock on the same
     * monitor is allowed because Java monitors are reentrant.
     */
    private void addBleRequestedDiscoveredPrinter(Printer blePrinter) {
        synchronized (mBleRequestedDiscoveredPrinters) {
            mBleRequestedDiscoveredPrinters.put(blePrinter.getUuid(), blePrinter);
        }
    }

    /**
     * Directed discovery needs a model name, a UUID and an IP address. Any null disqualifies the
     * printer.
     */
    private boolean isValidBlePrinter(Printer blePrinter) {
        return blePrinter != null && blePrinter.getModelName() != null
                && blePrinter.getUuid() != null && blePrinter.getIp() != null;
    }

    /**
     * Request Digital Discovery for BLE printer
     */
    private void requestDirectedDiscovery(Printer printer) {
        // Checked again here so the method also holds for callers that skip the check. Each
        // request sends a single-bundle RestartDiscoveryEvent with pingPrinter set to false, and a
        // printer without a network bundle is only logged.
        if (isValidBlePrinter(printer)) {
            ArrayList<Bundle> supplementalDevices = new ArrayList<>();

            Bundle directedDiscoveryDevice = printer.toNetworkDeviceBundle();
            if (directedDiscoveryDevice != null) {
                directedDiscoveryDevice.putBoolean("pingPrinter", false);
                supplementalDevices.add(directedDiscoveryDevice);

                Timber.d("DD Printer, model: " + printer.getModelName() + ", IP address: " + printer.getIp() + ", UUID: " + printer.getUuid());
                mBus.post(new RestartDiscoveryEvent(supplementalDevices));
            } else {
                Timber.e("Invalid DD printer, model: " + printer.getModelName() + ", IP address: " + printer.getIp() + ", UUID: " + printer.getUuid());
            }
        }
    }

    /**
     * The flag is read when the call is made but set only at the end of the background task, under
     * the selection lock. Listeners hear of the new data only in postExecute.
     */
    private void initializeStoredPrinters() {
        if (!mStoredDevicesInitialized) {
            mAsyncCallback.runWithPostExecute(new ICommand2<Object>() {
                @Override
                public Object execute() {
                    synchronized (mLockAroundSelectedPrinter) {
                        discoverStoredPrinters();
                        mStoredDevicesInitialized = true;
                        return null;
                    }
                }

                @Override
                public void postExecute(Object result) {
                    notifyListenersDataSetChanged();
                }
            });
        }
    }

    /**
     * Forces a stored-printer discovery whatever mStoredDevicesInitialized says, then tells
     * listeners the whole data set changed.
     */
    @Subscribe
    public void handleDiscoverMplPrinterListRequestEvent(DiscoverMplPrinterListRequestEvent event) {

        mAsyncCallback.runWithPostExecute(new ICommand2<Object>() {
            @Override
            public Object execute() {
                synchronized (mLockAroundSelectedPrinter) {
                    // Force stored printers to be discovered
                    discoverStoredPrinters();
                }
                return null;
            }

            @Override
            public void postExecute(Object result) {
                notifyListenersDataSetChanged();
            }
        });
    }

    /**
     * Merges every database record into the list, restarts discovery for records that yield a
     * network bundle, and marks the top recommendations. Callers run it on background tasks, and
     * two of its three callers hold the selection lock.
     */
    private void discoverStoredPrinters() {
        ArrayList<Bundle> discoveryBundles = new ArrayList<>();
        ArrayList<Printer> storedPrinters = mDatabaseHelper.getAllPrinterRecords();

        for (Printer printer : storedPrinters) {
            Printer matchingPrinter = getMatchingPrinter(printer);
            if (matchingPrinter != null) {
                matchingPrinter.updateFromMatchingPrinter(printer);
                // Set favorite and recent flags here so that the
                // overlay can get the same flags as what's in the database.
                matchingPrinter.setFavorite(printer.isFavorite());
                matchingPrinter.setRecent(printer.isRecent());
            } else {
                if (!mPrinters.contains(printer)) {
                    mPrinters.add(printer);
                }
            }

            // The bundle is built from the database record whether or not it was merged. Records
            // without a bundle are kept in the list but not rediscovered.
            Bundle printerBundle = printer.toNetworkDeviceBundle();
            if (printerBundle != null) {
                discoveryBundles.add(printerBundle);
            }
        }

        // checkResolved is false here, so stored printers not resolved yet can still become top
        // recommended. Example: one USB printer, a selected printer and two other recent printers
        // give the order USB, selected, recent, recent, and the first three get
        // setTopRecommended().
        List<Printer> recommendedPrinters = selectRecommendedPrinters(new ArrayList<>(mPrinters), false);
        final int topRecommendations = Math.min(recommendedPrinters.size(), MAX_TOP_RECOMMENDATIONS);
        for (int topRecommendation = 0; topRecommendation < topRecommendations; topRecommendation++) {
            final Printer recommendedPrinter = recommendedPrinters.get(topRecommendation);
            recommendedPrinter.setTopRecommended();
        }

        // An empty bundle list posts no restart event.
        if (!discoveryBundles.isEmpty()) {
            Timber.d("Number of stored printers to be discovered: " + discoveryBundles.size());
            mBus.post(new RestartDiscoveryEvent(discoveryBundles));
        }
    }

    /**
     * Snapshot copy. Changing the returned list does not change the manager's list.
     */
    public List<Printer> getPrinters() {
        return new ArrayList<>(mPrinters);
    }

    /**
     * Leaves out printers that came from directed discovery, are not recent and report a range of
     * 3. Every other printer is returned in list order.
     */
    List<Printer> getDiscoveryPrinters() {
        List<Printer> discovered = new ArrayList<>();
        for (Printer printer : mPrinters) {
            if (printer.isDirectedDiscoveredPrinter() && !printer.isRecent()
                    && (printer.getRange() == 3)) {
                continue;
            }

            discovered.add(printer);
        }

        return discovered;
    }

    /**
     * Feeds the all-printers group: resolved printers that are not MPL printers, in list order.
     */
    private List<Printer> getResolvedNonMplPrinters() {
        List<Printer> resolved = new ArrayList<>();
        for (Printer printer : mPrinters) {
            if (printer.isResolved() && !printer.isMplPrinter()) {
                resolved.add(printer);
            }
        }

        return resolved;
    }

    /**
     * Reads the recent flags on the list entries, which discoverStoredPrinters copies from the
     * database records.
     */
    public List<Printer> getRecentPrinters() {
        List<Printer> recents = new ArrayList<>();
        for (Printer printer : mPrinters) {
            if (printer.isRecent()) {
                recents.add(printer);
            }
        }

        return recents;
    }

    /**
     * Also feeds the favorite-count metrics posted by the favorite and clear handlers.
     */
    public List<Printer> getFavoritePrinters() {
        List<Printer> favoritePrinters = new ArrayList<>();
        for (Printer printer : mPrinters) {
            if (printer.isFavorite()) {
                favoritePrinters.add(printer);
            }
        }

        return favoritePrinters;
    }

    /**
     * A null or empty group name returns an empty list without scanning.
     */
    private List<Printer> getMplPrintersByName(String name) {
        List<Printer> mplPrinters;
        if (TextUtils.isEmpty(name)) {
            mplPrinters = new ArrayList<>();
        } else {
            mplPrinters = new ArrayList<>();
            for (Printer printer : mPrinters) {
                if (printer.isMplPrinter() && printer.isInMplGroup(name)) {
                    mplPrinters.add(printer);
                }
            }
        }

        return mplPrinters;
    }

    /**
     * Returns the first list entry equal to the argument, or null for a null argument or no match.
     * Each list element's equals is called with the argument.
     */
    @Nullable
    private Printer getMatchingPrinter(Printer printerToMatch) {
        Printer result = null;

        if (printerToMatch != null) {
            for (Printer printer : mPrinters) {
                if (printer.equals(printerToMatch)) {
                    result = printer;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Like getMatchingPrinter, but collects every equal entry. A null argument returns null, while
     * no match returns an empty list, so callers check for both.
     */
    @Nullable
    private List<Printer> getMatchingPrinters(Printer printerToMatch) {
        ArrayList<Printer> printers = new ArrayList<>();

        if (printerToMatch == null) {
            printers = null;
        } else {
            for (Printer printer : mPrinters) {
                if (printer.equals(printerToMatch)) {
                    printers.add(printer);
                }
            }
        }

        return printers;
    }

    /**
     * The notify helpers call listeners in registration order on the caller's thread. The
     * pipelines call them on the main thread.
     */
    private void notifyListenersItemChanged(Printer printer) {
        for (IPrinterChangeListener listener : mListeners) {
            listener.notifyListenersItemChanged(printer);
        }
    }

    private void notifyListenersItemInserted(Printer printer) {
        for (IPrinterChangeListener listener : mListeners) {
            listener.notifyListenersItemInserted(printer);
        }
    }

    private void notifyListenersItemRemoved(Printer printer) {
        for (IPrinterChangeListener listener : mListeners) {
            listener.notifyListenersItemRemoved(printer);
        }
    }

    private void notifyListenersDataSetChanged() {
        for (IPrinterChangeListener listener : mListeners) {
            listener.notifyListenersDataSetChanged();
        }
    }

    private void notifyListenersReinitializeDeviceList() {
        for (IPrinterChangeListener listener : mListeners) {
            listener.notifyListenersReinitializeDeviceList();
        }
    }

    /**
     * Duplicate registrations are ignored, so each listener gets each notice once.
     */
    public void addDataChangeListener(IPrinterChangeListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    public void removeDataChangeListener(IPrinterChangeListener listener) {
        mListeners.remove(listener);
    }


    /*******************************************************************************
     * Recommended Printer Selection Section
     *******************************************************************************/

    /**
     * Selects the recommended printers from all the available printers.
     * The following criteria is used to select and order the printers:
     *
     * 1. USB printers always appear at the top of recommended group
     * 2. The currently selected printer
     * 3. Printers that are both recently used and favorites and are discovered over BLE
     * 4. Printers that are both recently used and favorites
     * 5. Recently used printers
     * @param printers The complete list of all discovered printers
     * @param checkResolved Flag to skip printers that are not resolved
     * @return List of recommended printers based on defined criteria
     */
    private List<Printer> selectRecommendedPrinters(List<Printer> printers, boolean checkResolved) {
        List<Printer> recommendedPrinters = new ArrayList<>();

        List<Printer> usbPrinters = new ArrayList<>();
        List<Printer> recentFavoriteBle = new ArrayList<>();
        List<Printer> recentFavorite = new ArrayList<>();
        List<Printer> recent = new ArrayList<>();

        for (Printer printer : printers) {
            // With checkResolved, an unresolved printer is skipped before any bucket test, USB
            // printers included.
            if (checkResolved && !printer.isResolved()) {
                continue;
            }

            // The else-if chain puts each printer in at most one bucket. A favorite that is not
            // recent lands in none and is never recommended here.
            if (printer.isUsb()) {
                usbPrinters.add(printer);
            } else if (printer.isRecent() && printer.isFavorite()) {
                // Add it to recentFavoriteBle or recentFavorite depending on if it is a BLE Printer
                if (printer.getBleAdapter() != null) {
                    recentFavoriteBle.add(printer);
                } else {
                    recentFavorite.add(printer);
                }
            } else if (printer.isRecent()) {
                recent.add(printer);
            }
        }

        recommendedPrinters.addAll(usbPrinters);

        // Place the selected printer right after the USB printers
        if (mSelectedPrinter != null) {
            // Added without a resolved check and without being taken out of the buckets, so a
            // selected recent printer appears twice. updateListFromGroup drops the repeat when the
            // Recommended list is built.
            recommendedPrinters.add(mSelectedPrinter);
        }

        recommendedPrinters.addAll(recentFavoriteBle);
        recommendedPrinters.addAll(recentFavorite);
        recommendedPrinters.addAll(recent);

        return recommendedPrinters;
    }

    /**
     * Builds the overlay groups in display order: Recommended, one group per MPL group, then My
     * Printers. Each group gets an initList callback that fills its list from mPrinters and a
     * belongsInGroup predicate. Every call also posts the MPL group count.
     */
    public List<PrinterGroup> getPrinterGroups() {
        List<PrinterGroup> groups = new ArrayList<>();

        groups.add(new PrinterGroup(mContextRef.get(), new PrinterGroupBase.IInitCallback() {
            @Override
            public void initList(List<Printer> list) {
                // Copies the resolved recommendation order into the list, skipping printers
                // already present and stopping at MAX_RECOMMENDATIONS. Example: seven distinct
                // candidates and an empty list leave five entries. The recommended_count screen
                // event then reports that final size.
                updateListFromGroup(list, selectRecommendedPrinters(new ArrayList<>(mPrinters), true), MAX_RECOMMENDATIONS);
                mBus.post(new DataScreenRequestEvent("/overlay/discovery/main/?recommended_count=" + list.size()));
            }

            @Override
            public boolean belongsInGroup(Printer printer, List<Printer> printerList) {
                // A printer already in the list always belongs. A new one needs
                // isRecommendedPrinter() and a list holding fewer than 5.
                return (printerList.size() < MAX_RECOMMENDATIONS && printer.isRecommendedPrinter()) || printerList.contains(printer);
            }
        }, mContextRef.get().getString(R.string.recommended), R.drawable.recommended_blue, LinearLayoutManager.HORIZONTAL, true, true, null, PrinterGroup.GROUP_REMOVABLE, "printer_selected_recommended"));

        // getMpls may return null. Null and empty both skip the MPL groups and report a count of
        // 0.
        ArrayList<Mpl> mpls = mMplController.getMpls();
        final Context context = mContextRef.get();

        int mplGroupCount = 0;
        if (mpls != null && !mpls.isEmpty()) {
            for (Mpl mpl : mpls) {
                ArrayList<MplGroup> mplGroups = mpl.getGroups();

                // The count adds up the groups of every MPL, empty or not.
                mplGroupCount += mplGroups.size();

                if (!mplGroups.isEmpty()) {
                    for (MplGroup group : mplGroups) {
                        // Each group gets its own callback pair, which captures this group's name.
                        final MplGroup mplGroup = group;
                        groups.add(new PrinterGroup(context, new PrinterGroupBase.IInitCallback() {
                            @Override
                            public void initList(List<Printer> list) {
                                list.addAll(getMplPrintersByName(mplGroup.getName()));
                            }

                            @Override
                            public boolean belongsInGroup(Printer printer, List<Printer> printerList) {
                                return printer.isMplPrinter() && printer.isInMplGroup(mplGroup.getName());
                            }
                        }, mplGroup.getName(), R.drawable.mpl_blue, LinearLayoutManager.HORIZONTAL, false, false, mNameDeviceSort, PrinterGroup.GROUP_NOT_REMOVABLE, "printer_selected_mpl"));
                    }
                }
            }
        }

        // Posted on every call, so each rebuild reports the current MPL group count.
        mBus.post(new DataScreenRequestEvent("/overlay/discovery/main/?mpl_group_count=" + mplGroupCount));

        groups.add(new PrinterGroup(context, new PrinterGroupBase.IInitCallback() {
            @Override
            public void initList(List<Printer> list) {
                // Favorites are added first and recents after, skipping printers already present,
                // so a printer that is both appears once. -1 means no size limit.
                updateListFromGroup(list, getFavoritePrinters(), -1);
                updateListFromGroup(list, getRecentPrinters(), -1);
            }

            @Override
            public boolean belongsInGroup(Printer printer, List<Printer> printerList) {
                return (printer.isFavorite() || printer.isRecent());
            }
        }, context.getString(R.string.my_printers), R.drawable.my_printers_blue, LinearLayoutManager.HORIZONTAL, false, false, mNameDeviceSort, PrinterGroup.GROUP_REMOVABLE_AND_REPLACEABLE, "printer_selected_my_printers"));

        return groups;
    }

    /**
     * Appends group members not yet in the list, in group order, and stops once the list reaches
     * maxPrinters. -1 turns the cap off. Example: list has 2, maxPrinters is 5, and the group has
     * 4 new printers, so 3 are added.
     */
    private void updateListFromGroup(List<Printer> list, List<Printer> group, int maxPrinters) {
        for (Printer p : group) {
            if (maxPrinters != -1 && list.size() >= maxPrinters) {
                break;
            }

            if (!list.contains(p)) {
                list.add(p);
            }
        }
    }

    /**
     * Creates a new group object on each call, filled with resolved non-MPL printers and given
     * mPrintersNearMeSort as its comparator.
     */
    public PrinterGroupBase getAllPrintersGroup() {
        return new PrinterGroupBase(new PrinterGroupBase.IInitCallback() {
            @Override
            public void initList(List<Printer> list) {
                list.addAll(getResolvedNonMplPrinters());
            }

            @Override
            public boolean belongsInGroup(Printer printer, List<Printer> printerList) {
                return !printer.isMplPrinter() && printer.isResolved();
            }
        }, mContextRef.get().getString(R.string.other_printers), R.drawable.printers_near_me_blue, mPrintersNearMeSort);
    }

    /**
     * Result of one update step: at most one removal, one insertion and two changes. It is built
     * off the main thread and replayed by handlePrinterUpdateRequest. There are two change slots
     * because one BLE update or selection switch can change two entries.
     */
    private class PrinterUpdateNotifyGroup {
        Printer itemRemoved = null;
        Printer itemChanged1 = null;
        Printer itemChanged2 = null;
        Printer itemInserted = null;

        /**
         * Notices go out in a fixed order: removal, insertion, then the two changes. Null slots
         * are skipped, so an empty group sends nothing.
         */
        private void handlePrinterUpdateRequest() {
            if (itemRemoved != null) {
                notifyListenersItemRemoved(itemRemoved);
            }
            if (itemInserted != null) {
                notifyListenersItemInserted(itemInserted);
            }
            if (itemChanged1 != null) {
                notifyListenersItemChanged(itemChanged1);
            }
            if (itemChanged2 != null) {
                notifyListenersItemChanged(itemChanged2);
            }
        }
    }

}
