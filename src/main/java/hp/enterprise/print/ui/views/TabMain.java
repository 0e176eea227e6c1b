/*
 * Shows discovered printers as a list in a translucent window panel that fills the lower half of
 * the screen, with an empty-state view and a Bluetooth/location banner. draw() registers on the
 * event bus, inflates and binds the layout, hooks an adapter observer and a scroll listener, then
 * loads printer groups on a computation thread and fills the adapter on the main thread. stop()
 * disposes that load, unbinds the views and unregisters. Whenever the visible rows may change, the
 * printers on screen are batched into one options intent posted on the bus. Banner text comes from
 * the BLE state list in PermissionsManager, and each banner choice posts an analytics payload.
 */
package hp.enterprise.print.ui.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import hp.enterprise.print.R;
import hp.enterprise.print.WindowUtils;
import hp.enterprise.print.ble.BluetoothAdapterWrapper;
import hp.enterprise.print.dagger.AndroidApplication;
import hp.enterprise.print.eventing.events.BackPressedRequestEvent;
import hp.enterprise.print.eventing.events.BatchPrinterOptionsRequestEvent;
import hp.enterprise.print.eventing.events.BleErrorsStatusRequestEvent;
import hp.enterprise.print.eventing.events.BleMissingPermissionsErrorEvent;
import hp.enterprise.print.eventing.events.BluetoothDisabledErrorEvent;
import hp.enterprise.print.eventing.events.DataPayloadRequestEvent;
import hp.enterprise.print.eventing.events.DataScreenRequestEvent;
import hp.enterprise.print.eventing.events.HideExtensionUIRequestEvent;
import hp.enterprise.print.eventing.events.MoveToTabRequestEvent;
import hp.enterprise.print.eventing.events.RestartDiscoveryEvent;
import hp.enterprise.print.printer.PSPIntentTranslator;
import hp.enterprise.print.printer.Printer;
import hp.enterprise.print.printer.PrinterManager;
import hp.enterprise.print.ui.activities.BlePermissionsActivity;
import hp.enterprise.print.ui.activities.DashboardActivity;
import hp.enterprise.print.ui.activities.MplQrCodeActivity;
import hp.enterprise.print.ui.custom.PrinterGroup;
import hp.enterprise.print.ui.custom.PrinterGroupBase;
import hp.enterprise.print.ui.interfaces.IPrinterGroupChanged;
import hp.enterprise.print.ui.interfaces.ITab;
import hp.enterprise.print.util.AsyncCallback;
import hp.enterprise.print.util.IBleFeatureStateChangeListener;
import hp.enterprise.print.util.PermissionsManager;
import hp.enterprise.print.util.SharedPreferencesWrapper;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * An instance passes itself to the adapter in the constructor and to PermissionsManager's
 * Bluetooth receiver in draw(), which is how the listener methods below are reached.
 */
public class TabMain implements ITab, IBleFeatureStateChangeListener, IPrinterGroupChanged {

    @Inject
    protected AsyncCallback mAsyncCallback;

    @Inject
    protected RecyclerView.RecycledViewPool mITabRecycleViewPool;


    /**
     * Carries every outbound request and analytics event; this object is also a subscriber between
     * draw() and stop(), guarded by mIsRegistered.
     */
    @Inject
    protected Bus mBus;

    @Inject
    protected PrinterManager mPrinterManager;

    @Inject
    protected PSPIntentTranslator mPSPIntentTranslator;

    @Inject
    PermissionsManager mPermissionsManager;

    @Inject
    BluetoothAdapterWrapper mBluetoothAdapterWrapper;

    @Inject
    SharedPreferencesWrapper mSharedPrefWrapper;

    /**
     * The constructor casts this context to AndroidApplication, so it holds the application
     * object; the code calls get() without null checks throughout.
     */
    protected WeakReference<Context> mContextRef;

    /**
     * mIsRegistered keeps bus registration to one at a time. mHasSentAnalyticsForBleState turns
     * true when any BLE analytics payload is posted and is never cleared here, so stop() adds its
     * final-state payload only if none came before.
     */
    private boolean mIsRegistered, mHasSentAnalyticsForBleState = false;

    /**
     * Set by draw() and released in stop(); ButterKnife's unbind nulls the bound view fields,
     * which is why several helpers check them for null.
     */
    private Unbinder unbinder;


    @BindView(R.id.itab_recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.swipeContainer2)
    SwipeRefreshLayout mSwipeRefreshLayout2;

    /**
     * Created once in the constructor and reused across draw()/stop() cycles; while drawn it is
     * also registered as a PrinterManager data-change listener.
     */
    protected RecyclerAdapterPrinterGroupWithFooter mAdapter;

    @BindView(R.id.empty)
    View mEmpty;

    @BindView(R.id.printer_icon)
    ImageView mPrinterIcon;

    @BindView(R.id.empty_layout)
    LinearLayout mEmptyLayout;

    @BindView(R.id.ble_messaging_error_text)
    TextView mBleMessagingErrorText;

    @BindView(R.id.bluetooth_not_now)
    TextView mBleNotNow;

    @BindView(R.id.bluetooth_messages_layout)
    RelativeLayout mBleMessagesLayout;

    private LinearLayoutManager mLayoutManager;

    /**
     * Holds the group-loading subscription from draw(); stop() disposes it so a late result is not
     * applied to unbound views.
     */
    Disposable mDisposeable;


    /**
     * Dagger builds this through TabMain_Factory. Injection runs here in the constructor, so the
     * managers and bus are set as soon as the object exists; the adapter starts with empty group
     * and printer lists that draw() fills later.
     */
    @Inject
    public TabMain(Context context) {

        mContextRef = new WeakReference<>(context);
        mIsRegistered = false;

        ((AndroidApplication) context).getApplicationComponent().inject(this);

        mAdapter = new RecyclerAdapterPrinterGroupWithFooter(context, new ArrayList<PrinterGroup>(), new ArrayList<Printer>(), this);

    }

    @Override
    public View draw(final ViewGroup container) {

        Timber.d("draw");

        // Prevents a second registration if draw() runs again without an intervening stop().
        if (mBus != null && !mIsRegistered) {
            mBus.register(this);
            mIsRegistered = true;
        }

        final Context context = mContextRef.get();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent; the layout params that apply come from the addView call at
        // the end of this method.
        View contentView = inflater.inflate(R.layout.view_tab_main, null);

        // Binding has to happen here, before any of the @BindView fields are touched below.
        unbinder = ButterKnife.bind(this, contentView);

        // Every data change re-checks the empty state; inserts and removals also re-request
        // capabilities, because they shift which printers sit in the visible range.
        RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {

            @Override
            public void onChanged() {
                super.onChanged();

                checkIfEmpty();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);

                checkIfEmpty();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                super.onItemRangeChanged(positionStart, itemCount, payload);

                checkIfEmpty();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);

                getCapsForVisibleDevices();
                checkIfEmpty();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);

                getCapsForVisibleDevices();
                checkIfEmpty();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);

                checkIfEmpty();
            }
        };
        mAdapter.registerAdapterDataObserver(adapterDataObserver);

        // The resource dimension is already in pixels; the cast drops the fraction, e.g. 12.75
        // becomes 12.
        int spacingPx = (int) context.getResources().getDimension(R.dimen.printer_entry_spacing);
        ItemDecorationRecyclerViewSpacing itemDecorationRecyclerViewSpacing = new ItemDecorationRecyclerViewSpacing(spacingPx);
        mRecyclerView.addItemDecoration(itemDecorationRecyclerViewSpacing);

        mLayoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };

        mLayoutManager.setAutoMeasureEnabled(true);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setNestedScrollingEnabled(true);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Work is done once scrolling settles rather than on every frame, so capabilities
                // are requested only for the rows the user stops on.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    getCapsForVisibleDevices();

                    if (mRecyclerView != null) {
                        final LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                        final int completelyVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();

                        // findFirstCompletelyVisibleItemPosition returns -1 when no row fits
                        // fully, e.g. a first row taller than the list; the condition below then
                        // accepts the top only if row 0's top edge is at 0 pixels, so a top of -20
                        // disables refresh.
                        final int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                        // Pull-to-refresh is only allowed while the list is scrolled to the very top
                        if (completelyVisiblePosition == 0 || (completelyVisiblePosition == -1 && firstVisibleItem == 0 && layoutManager.findViewByPosition(firstVisibleItem).getTop() == 0)) {
                            mSwipeRefreshLayout.setEnabled(true);
                        } else {
                            mSwipeRefreshLayout.setEnabled(false);
                        }
                    }
                }
            }
        });



        // Printer groups are read on a computation thread. The result is applied to the adapter, and
        // the pull-to-refresh views are set up, on the main thread.
        mDisposeable = Single.create(new SingleOnSubscribe<Pair<List<PrinterGroup>, PrinterGroupBase>>() {
            @Override
            public void subscribe(@NonNull SingleEmitter<Pair<List<PrinterGroup>, PrinterGroupBase>> e) throws Exception {
                Timber.d("ViewMainTab execute " + Thread.currentThread().getName());
                // Runs on a computation thread: it reads both group sets, registers the adapter
                // for data changes and this tab for Bluetooth state changes, and posts the screen
                // event before emitting; stop() undoes both registrations.
                final List<PrinterGroup> printerGroupList = mPrinterManager.getPrinterGroups();
                final PrinterGroupBase printerGroupBase = mPrinterManager.getAllPrintersGroup();
                mPrinterManager.addDataChangeListener(mAdapter);

                mPermissionsManager.registerBluetoothBroadcastReceiver(mContextRef.get(), TabMain.this);

                final DataScreenRequestEvent dataScreenRequestEvent = new DataScreenRequestEvent("/overlay/discovery/main/");
                mBus.post(dataScreenRequestEvent);

                Timber.d("ViewMainTab execute COMPLETE " + Thread.currentThread().getName());
                // first is the list of groups and second the group holding all printers; the
                // consumer below applies them in that order.
                e.onSuccess(new Pair<List<PrinterGroup>, PrinterGroupBase>(printerGroupList, printerGroupBase));
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Pair<List<PrinterGroup>, PrinterGroupBase>>() {
                    @Override
                    public void accept(@NonNull Pair<List<PrinterGroup>, PrinterGroupBase> pair) throws Exception {
                        Timber.d("ViewMainTab postExecute " + Thread.currentThread().getName());
                        // Pull-to-refresh becomes usable only once data has arrived; after that
                        // the scroll listener toggles it.
                        mSwipeRefreshLayout.setEnabled(true);
                        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                            @Override
                            public void onRefresh() {
                                restartDiscoveryFromSwipe(mSwipeRefreshLayout);
                            }
                        });

                        mSwipeRefreshLayout2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                            @Override
                            public void onRefresh() {
                                restartDiscoveryFromSwipe(mSwipeRefreshLayout2);
                            }
                        });

                        // Both group sets are applied before sort(), and the empty-state and
                        // capability checks run after it so they see the final order.
                        mAdapter.setGroups(pair.first);
                        mAdapter.setPrinterGroup(pair.second);
                        mAdapter.sort();

                        prepareBleViews();
                        getCapsForVisibleDevices();
                        checkIfEmpty();

                        // The bus handlers below react to the answer by re-running
                        // prepareBleViews().
                        mBus.post(new BleErrorsStatusRequestEvent());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Timber.e(throwable, "ViewMainTab failed to load the printer groups");
                    }
                });

        Point windowSize = WindowUtils.getWindowSize(context);

        // Full width and half the window height, placed from the top-left. For a 1920-pixel-tall
        // window the height is 960 and y is 1920 - 960 = 960, so the panel fills the lower half.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                (int) (windowSize.y * 0.5),
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = (int)(windowSize.y - (windowSize.y * 0.5));

        container.addView(contentView, params);



        return contentView;

    }

    @Override
    public void dataSetUpdated() {
        checkIfEmpty();
        getCapsForVisibleDevices();
    }

    /**
     * Called from either swipe layout's refresh listener on the main thread, so the Handler binds
     * to the main looper. The spinner is cleared after a fixed 1500 ms, whether or not discovery
     * has finished.
     */
    private void restartDiscoveryFromSwipe(final SwipeRefreshLayout swipeRefreshLayout) {
        RestartDiscoveryEvent event = new RestartDiscoveryEvent();
        mBus.post(event);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 1500);

        final DataScreenRequestEvent dataScreenRequestEvent = new DataScreenRequestEvent("/overlay/discovery/swipe_refresh/");
        mBus.post(dataScreenRequestEvent);

        Timber.d("restarted discovery");
    }


    /**
     * Does nothing while views are unbound. Decides by the adapter's child item count: with 0
     * children the empty view shows and the first swipe layout hides, otherwise the reverse.
     */
    private void checkIfEmpty() {
        if (mEmpty != null && mAdapter != null) {
            boolean showEmpty = mAdapter.getChildItemCount() == 0;
            mEmpty.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
            setVisibilityOfRecyclerViewContainer(showEmpty ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Only the first swipe layout is toggled; swipeContainer2 keeps whatever visibility the layout
     * gives it.
     */
    private void setVisibilityOfRecyclerViewContainer(int visibility) {
        mSwipeRefreshLayout.setVisibility(visibility);
    }

    @Override
    public void stop() {
        mPermissionsManager.unregisterBluetoothBroadcastReceiver(mContextRef.get());

        if (mDisposeable != null && !mDisposeable.isDisposed()) {
            mDisposeable.dispose();
        }

        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }

        // Posts one final BLE payload only when no banner action posted one during this instance.
        sendAnalyticsForFinalBleState();

        mPrinterManager.removeDataChangeListener(mAdapter);

        if (mIsRegistered) {
            mBus.unregister(this);
            mIsRegistered = false;
        }
    }

    /**
     * Gathers the printers shown by each visible adapter row and asks, through one bus event, for
     * their batch options.
     */
    private void getCapsForVisibleDevices() {
        if (mRecyclerView != null) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            if (layoutManager != null) {
                final int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                // -1 means no row is laid out yet, so nothing is requested.
                if (firstVisiblePosition != -1) {
                    final int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    final ArrayList<Printer> devicePositions = new ArrayList<>();
                    // Also bounded by getItemCount, since layout positions can run past a shrunken
                    // adapter: with rows 2 to 5 visible and 4 items, only rows 2 and 3 are read.
                    for (int i = firstVisiblePosition; i <= lastVisiblePosition && i < mAdapter.getItemCount(); i++) {
                        devicePositions.addAll(mAdapter.getVisibleChildrenForItem(i));
                    }

                    if (devicePositions.size() > 0) {
                        // A null intent from the translator means no event is posted.
                        final Intent intent = mPSPIntentTranslator.getwPrintBatchOptionsIntent(devicePositions);
                        if (intent != null) {
                            BatchPrinterOptionsRequestEvent event = new BatchPrinterOptionsRequestEvent(intent);
                            mBus.post(event);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void notifySelectedDevice(Printer device) {
        mAdapter.setSelectedDevice(device);
    }

    @Override
    public void notifyClearFocus() {
        DataScreenRequestEvent event = new DataScreenRequestEvent("/overlay/discovery/main/");
        mBus.post(event);

        DataPayloadRequestEvent payloadInput = new DataPayloadRequestEvent(
                "/overlay/discovery/",
                "discovery_tab_navigation",
                "main_tab");

        mBus.post(payloadInput);
    }

    @Override
    public void notifyFocus() {

    }

    @Override
    public void notifyRotation() {
        if (mPrinterIcon != null) {
            ViewGroup.LayoutParams lp = mPrinterIcon.getLayoutParams();
            lp.height = (int) mContextRef.get().getResources().getDimension(R.dimen.no_printer_icon_size);
            lp.width = lp.height;
            mPrinterIcon.setLayoutParams(lp);
            mEmptyLayout.setMinimumHeight((int) mContextRef.get().getResources().getDimension(R.dimen.no_printer_layout_min_height));
        }
    }

    @Override
    public void backButtonPressed() {

    }

    @OnClick(R.id.back)
    void onBack() {
        final BackPressedRequestEvent event = new BackPressedRequestEvent();
        mBus.post(event);
    }

    @OnClick(R.id.search)
    void onSearch() {
        // Passes 1 as the target tab; the receiver of the event decides which tab that is.
        final MoveToTabRequestEvent event = new MoveToTabRequestEvent(1);
        mBus.post(event);
    }

    private void animateExpand() {
        RotateAnimation rotate = new RotateAnimation(360, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);

        rotate.setFillAfter(true);
    }

    private void animateCollapse() {
        RotateAnimation rotate = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);

        rotate.setFillAfter(true);
    }

    @OnClick(R.id.scan)
    void onQRScan() {
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context rather than from an Activity.
        final Intent intent = new Intent(mContextRef.get(), MplQrCodeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("actionScanQr");

        mContextRef.get().startActivity(intent);
        final DataScreenRequestEvent dataScreenRequestEvent = new DataScreenRequestEvent("/overlay/discovery/main/qr_scan_clicked/");
        mBus.post(dataScreenRequestEvent);
    }

    @OnClick(R.id.settings)
    void onSettings() {
        final Intent intent = new Intent(mContextRef.get(), DashboardActivity.class);
        intent.putExtra("FRAGMENT_TYPE", DashboardActivity.DASHBOARD_FRAG_TYPE);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContextRef.get().startActivity(intent);
        final DataScreenRequestEvent dataScreenRequestEvent = new DataScreenRequestEvent("/overlay/discovery/main/settings_click/");
        mBus.post(dataScreenRequestEvent);
    }

    @OnClick(R.id.trouble)
    void onTrouble() {
        final Intent intent = new Intent(mContextRef.get(), DashboardActivity.class);
        intent.putExtra("FRAGMENT_TYPE", DashboardActivity.TROUBLE_FRAG_TYPE);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContextRef.get().startActivity(intent);
    }


    @OnClick(R.id.bluetooth_messaging_enable)
    void onBleMessagingEnable() {
        if (!mBluetoothAdapterWrapper.isBluetoothAdapterEnabled()) {
            if (mBluetoothAdapterWrapper.enableBluetoothAdapter()) {
                mBus.post(new DataPayloadRequestEvent("/overlay/discovery/ble/", "ble_messages_on_overlay",
                        "user_enabled_bluetooth"));
                mHasSentAnalyticsForBleState = true;
            }
        }

        final ArrayList<String> bleStates = mPermissionsManager.getCurrentBleStates(mContextRef.get());
        if (bleStates.contains("LOCATION_PERMISSION_NOT_GRANTED")) {
            final HideExtensionUIRequestEvent hideExtensionUIRequestEvent = new HideExtensionUIRequestEvent();
            mBus.post(hideExtensionUIRequestEvent);

            final Intent intent = new Intent(mContextRef.get(), BlePermissionsActivity.class)
                    .putExtra("SHOW_EXTENSION_UI_KEY", true)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContextRef.get().startActivity(intent);

            mBus.post(new DataPayloadRequestEvent("/overlay/discovery/ble/", "ble_messages_on_overlay",
                    "user_enabled_location"));
            mHasSentAnalyticsForBleState = true;
        }

        mBleMessagesLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.bluetooth_not_now)
    void onBleNotNow() {
        final PopupMenu popup = new PopupMenu(mContextRef.get(), mBleNotNow);
        final MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_ble_ignore_options, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (TextUtils.equals(menuItem.toString(), mContextRef.get().getString(R.string.once))) {
                    mPermissionsManager.updateBleState("BLE_MESSAGING_IGNORED", mContextRef.get());
                    mBus.post(new DataPayloadRequestEvent("/overlay/discovery/ble/", "ble_messages_on_overlay",
                            "user_selected_bluetooth_not_now_once"));
                    mHasSentAnalyticsForBleState = true;
                } else if (TextUtils.equals(menuItem.toString(), mContextRef.get().getString(R.string.always))) {
                    mPermissionsManager.updateBleState("BLE_MESSAGING_DISABLED", mContextRef.get());
                    mBus.post(new DataPayloadRequestEvent("/overlay/discovery/ble/", "ble_messages_on_overlay",
                            "user_selected_bluetooth_not_now_always"));
                    mHasSentAnalyticsForBleState = true;
                }

                mBleMessagesLayout.setVisibility(View.GONE);
                return true;
            }
        });

        popup.show();
    }

    @Override
    public void stateChanged() {
        prepareBleViews();
    }

    // Answers to the BleErrorsStatusRequestEvent posted in draw(), and errors met while shown.
    @Subscribe
    public void handleBluetoothDisabledErrorEvent(BluetoothDisabledErrorEvent event) {
        prepareBleViews();
    }

    @Subscribe
    public void handleBleMissingPermissionsErrorEvent(BleMissingPermissionsErrorEvent event) {
        prepareBleViews();
    }

    /**
     * Checks in priority order: unsupported BLE or messaging disabled hides the banner, and a
     * missing location permission wins over Bluetooth being off. For example, states
     * BLE_SUPPORTED, LOCATION_PERMISSION_NOT_GRANTED and BLUETOOTH_DISABLED show the permission
     * text.
     */
    private void prepareBleViews() {
        final ArrayList<String> bleStates = mPermissionsManager.getCurrentBleStates(mContextRef.get());
        if (!bleStates.contains("BLE_SUPPORTED") || bleStates.contains("BLE_MESSAGING_DISABLED")) {
            mBleMessagesLayout.setVisibility(View.GONE);
            return;
        }

        if (bleStates.contains("LOCATION_PERMISSION_NOT_GRANTED")) {
            mBleMessagingErrorText.setText(mContextRef.get().getText(R.string.enable_permission_bluetooth));
            mBleMessagesLayout.setVisibility(View.VISIBLE);
            return;
        }

        if (bleStates.contains("BLUETOOTH_DISABLED")) {
            mBleMessagingErrorText.setText(mContextRef.get().getText(R.string.bluetooth_enable));
            mBleMessagesLayout.setVisibility(View.VISIBLE);
            return;
        }

        mBleMessagesLayout.setVisibility(View.GONE);
    }

    /**
     * Banner visibility picks the payload: visible means the message was left unanswered, hidden
     * means Bluetooth needed no message. The flag is set before posting, so this posts at most
     * once.
     */
    private void sendAnalyticsForFinalBleState() {
        if (!mHasSentAnalyticsForBleState) {
            if (mBleMessagesLayout != null && mBleMessagesLayout.getVisibility() == View.VISIBLE) {
                mHasSentAnalyticsForBleState = true;
                mBus.post(new DataPayloadRequestEvent("/overlay/discovery/ble/", "ble_messages_on_overlay",
                        "user_ignored_bluetooth_messaging"));
            } else {
                mHasSentAnalyticsForBleState = true;
                mBus.post(new DataPayloadRequestEvent("/overlay/discovery/ble/", "ble_messages_on_overlay",
                        "bluetooth_ready_no_message"));
            }
        }
    }

}
