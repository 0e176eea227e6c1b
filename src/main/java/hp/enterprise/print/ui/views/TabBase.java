/*
 * Base for dashboard tabs that each show a filtered list of printers in a RecyclerView with an
 * empty-state view. draw registers on the event bus, inflates and binds the subclass layout, and
 * wires the adapter, scroll listener and empty observer. It fills mPrinterList in a deferred
 * callback and only then subscribes to PrinterManager; stop undoes these registrations. Printer
 * callbacks pass through shouldDeviceBeInThisList, which adds or removes entries in mPrinterList
 * before the matching adapter notification and a sort. When scrolling stops, the options of the
 * visible printers are requested in one batch event on the bus.
 */
package hp.enterprise.print.ui.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.otto.Bus;

import hp.enterprise.print.R;
import hp.enterprise.print.WindowUtils;
import hp.enterprise.print.eventing.events.BatchPrinterOptionsRequestEvent;
import hp.enterprise.print.eventing.events.DataPayloadRequestEvent;
import hp.enterprise.print.eventing.events.DataScreenRequestEvent;
import hp.enterprise.print.printer.PSPIntentTranslator;
import hp.enterprise.print.printer.Printer;
import hp.enterprise.print.printer.PrinterManager;
import hp.enterprise.print.ui.interfaces.ITab;
import hp.enterprise.print.util.AsyncCallback;
import hp.enterprise.print.util.ICommand2;
import hp.enterprise.print.util.IPrinterChangeListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Abstract class for Dashboard tabs containing lots of shared behavior
 */

public abstract class TabBase implements ITab, IPrinterChangeListener
{
    @Inject
    protected Bus mBus;

    @Inject
    protected AsyncCallback mAsyncCallback;

    @Inject
    protected RecyclerView.RecycledViewPool mITabRecycleViewPool;

    @Inject
    protected PSPIntentTranslator mPSPIntentTranslator;

    @Inject
    protected PrinterManager mPrinterManager;

    @BindView(R.id.empty)
    protected View mEmpty;

    @BindView(R.id.empty_layout)
    protected LinearLayout mEmptyLayout;

    @BindView(R.id.printer_icon)
    protected ImageView mPrinterIcon;

    @BindView(R.id.itab_recycler_view)
    protected RecyclerView mRecyclerView;

    private Unbinder unbinder;

    /**
     * The manager set on mRecyclerView in draw; used to find the visible positions.
     */
    LinearLayoutManager mLayoutManager;
    /**
     * -1 until getCapsForVisibleDevices first records the visible range.
     */
    int mFirstVisibleItemPosition = -1;
    int mLastVisibleItemPosition = -1;

    /**
     * Weak reference, so the tab does not keep the context alive.
     */
    protected WeakReference<Context> mContextRef;
    /**
     * Passed to the adapter at construction; every change made here is followed by the matching
     * adapter notification.
     */
    protected final List<Printer> mPrinterList;
    protected final RecyclerAdapterPrinterEntry mAdapter;
    /**
     * Keeps bus registration paired: draw registers at most once and stop unregisters only if
     * registered.
     */
    private boolean mIsRegistered;
    /**
     * Created in draw and dropped in stop; re-evaluates the empty state after any adapter change.
     */
    private RecyclerView.AdapterDataObserver mEmptyObserver;

    public TabBase( Context context, boolean with_footer, String printSelectionTab)
    {
        mContextRef = new WeakReference<>(context);
        mPrinterList = new ArrayList<>();

        // with_footer selects the adapter subclass that adds a footer row.
        if (with_footer) {

            mAdapter= new RecyclerAdapterPrinterEntryWithFooter(context, mPrinterList,printSelectionTab);

        }
        else {
            mAdapter = new RecyclerAdapterPrinterEntry(mContextRef.get(), mPrinterList,printSelectionTab);

        }
        mIsRegistered = false;
    }

    @Override
    public View draw(ViewGroup rootLayout)
    {
        Timber.d("draw");
        if (mBus != null)
        {
            // draw can run again after stop; the flag prevents registering twice while already
            // registered.
            if(!mIsRegistered)
            {
                mBus.register(this);
                mIsRegistered = true;
            }
        }

        Context context = mContextRef.get();

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated without a parent; it is attached to rootLayout at the end with window layout
        // params.
        View rootView = layoutInflater.inflate(getViewId(), null);

        // Binding must come before the steps below, which use mRecyclerView and the empty views.
        unbinder = ButterKnife.bind(this, rootView);

        mEmptyObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged()
            {
                super.onChanged();
                checkIfEmpty();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount)
            {
                super.onItemRangeChanged(positionStart, itemCount);
                checkIfEmpty();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload)
            {
                super.onItemRangeChanged(positionStart, itemCount, payload);
                checkIfEmpty();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount)
            {
                super.onItemRangeInserted(positionStart, itemCount);
                checkIfEmpty();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount)
            {
                super.onItemRangeRemoved(positionStart, itemCount);
                checkIfEmpty();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount)
            {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                checkIfEmpty();
            }
        };
        // Every notification kind runs checkIfEmpty, so the empty view and the list swap
        // visibility as soon as the count reaches or leaves 0.
        mAdapter.registerAdapterDataObserver(mEmptyObserver);


        mRecyclerView.setRecycledViewPool(mITabRecycleViewPool);

        mRecyclerView.addItemDecoration(new ItemDecorationRecyclerViewSpacing(
        (int) context.getResources().getDimension(R.dimen.printer_entry_spacing)));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(mAdapter);
        // Read back as the manager used by getCapsForVisibleDevices.
        mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                // Options are requested only once scrolling stops, not on every intermediate
                // scroll state.
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                {
                    getCapsForVisibleDevices();
                }
            }
        });

        // The list is filled in postExecute after a no-op execute step, so population happens when
        // mAsyncCallback delivers the post-execute call rather than inside draw.
        mAsyncCallback.runWithPostExecute(new ICommand2<Object>()
        {

            @Override
            public Object execute()
            {
                //no op
                return null;
            }

            @Override
           public void postExecute(Object empty)
            {
                initializeDeviceList(mPrinterList,getDeviceList());

                // Subscribing after the initial fill means change callbacks only begin once the
                // list is loaded.
                mPrinterManager.addDataChangeListener(TabBase.this);

                // Must follow initializeDeviceList so the visible positions map to loaded
                // printers.
                getCapsForVisibleDevices();

                doPostInitializeList();

                checkIfEmpty();

            }
        });

        Point windowSize = WindowUtils.getWindowSize(context);
        WindowManager.LayoutParams params;
        // Half the window height, placed from the top-left at y equal to the other half: a
        // 1920-pixel window gives a 960-pixel view starting at y 960.
        params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
               (int) (windowSize.y * 0.5),

                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;           //Initially view will be added to top-left corner
        params.x = 0;
        params.y = (int)(windowSize.y- windowSize.y * 0.5);
        rootLayout.addView(rootView, params);

        return rootView;
    }

    void checkIfEmpty()
    {
        // mEmpty is null before draw binds views and again after stop unbinds them.
        if (mEmpty != null && mAdapter != null)
        {
            // Counts adapter rows, so any extra rows the adapter adds also count as non-empty.
            final boolean emptyViewVisible = mAdapter.getItemCount() == 0;
            mEmpty.setVisibility(emptyViewVisible ? View.VISIBLE : View.GONE);
            setVisibilityOfRecyclerViewContainer(emptyViewVisible ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Overridable so subclasses can hide a container around the list instead of the list alone.
     */
    protected void setVisibilityOfRecyclerViewContainer(int visibilty)
    {
        mRecyclerView.setVisibility(visibilty);
    }

    @Override
    public void stop()
    {
        // Reverses draw; the observer, bus and binding steps are guarded so a repeated stop skips
        // them.
        mPrinterManager.removeDataChangeListener(this);

        if (mEmptyObserver != null)
        {
            mAdapter.unregisterAdapterDataObserver(mEmptyObserver);
            mEmptyObserver = null;
        }

        if (mIsRegistered)
        {
            mBus.unregister(this);
            mIsRegistered = false;
        }

        if (unbinder != null)
        {
            unbinder.unbind();
            unbinder = null;
        }
    }

    protected void getCapsForVisibleDevices()
    {
        mFirstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
        // NO_POSITION means no rows are laid out, so nothing is requested.
        if (mFirstVisibleItemPosition != RecyclerView.NO_POSITION)
        {
            mLastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
            ArrayList<Integer> visibleDevices = new ArrayList<>();
            int maxIndex;

            // Adapter positions are used as indices into mPrinterList and capped at its size:
            // visible rows 2 to 7 with 5 printers yield 2, 3 and 4.
            for (int i = mFirstVisibleItemPosition; i <= mLastVisibleItemPosition && i < mPrinterList.size(); i++)
            {
                visibleDevices.add(i);
            }

            maxIndex = visibleDevices.size();

            // request the options of all visible printers in one batch
            if (maxIndex > 0)
            {
                // The translator receives the indices and the whole list and builds one batch
                // intent; a null result posts nothing.
                Intent intent = mPSPIntentTranslator.getwPrintBatchOptionsIntent(visibleDevices, mPrinterList);

                if (intent != null)
                {
                    mBus.post(new BatchPrinterOptionsRequestEvent(intent));
                }
            }
        }
    }

    @Override
    public void notifyListenersItemChanged(Printer data)
    {
        // Runs first so a printer that now belongs is added and one that no longer belongs is
        // removed; a removed printer then has index -1 and gets no change notification.
        checkIfDeviceUpdatesList(data);

        // perform update, insert, or delete
        int index = getPrinterIndex(data);

        if (index >= 0)
        {
            mAdapter.notifyItemChanged(index);
            // Resorted because the changed printer may now compare differently.
            mAdapter.sort();
        }
    }

    @Override
    public void notifyListenersItemRemoved(Printer data)
    {
        // Matches by equality first, then by device id.
        final int removalPosition = getPrinterIndex(data);
        if (removalPosition >= 0)
        {
            mPrinterList.remove(removalPosition);

            mAdapter.notifyItemRemoved(removalPosition);

            // if I remove the top device, all the rest have to shift up one. non-animated.
            mAdapter.notifyItemRangeChanged(removalPosition, mAdapter.getItemCount());
        }
    }

    @Override
    public void notifyListenersItemInserted(Printer data)
    {
        // if we won't change the list anyway, don't do it
        if (checkIfDeviceUpdatesList(data))
        {
            // checkIfDeviceUpdatesList returns true both after adding and after removing; after a
            // removal the index is -1, so only an added or already listed printer triggers the
            // sort and a fresh options request.
            int insertionPosition = getPrinterIndex(data);

            if (insertionPosition >= 0)
            {
                mAdapter.sort();
                getCapsForVisibleDevices();
            }
        }
        else
        {
            Timber.d("notifyListenersItemInserted: Not in list: " + data);
        }
    }

    @Override
    public void notifyListenersDataSetChanged()
    {
      // Any data-set change rebuilds the whole list from getDeviceList.
      notifyListenersReinitializeDeviceList();
    }

    @Override
    public void notifyListenersReinitializeDeviceList()
    {
        initializeDeviceList(mPrinterList,getDeviceList());
    }

    private void initializeDeviceList(List<Printer> mainList, List<Printer> updateList)
    {
        // Clearing and notifying before the refill lets the adapter drop all old rows, then the
        // new ones arrive as one range insert starting at 0.
        mainList.clear();

        mAdapter.notifyDataSetChanged();

        mainList.addAll(updateList);
        // Using mPrinterList.size() matches mainList because both callers pass mPrinterList as
        // mainList.
        mAdapter.notifyItemRangeInserted(0, mPrinterList.size());
        mAdapter.sort();
    }

    private int getPrinterIndex(Printer device)
    {
        // List.indexOf uses equals; if no equal instance is listed, the loop falls back to
        // matching device ids, and -1 means neither matched.
        int index = mPrinterList.indexOf(device);
        if (index < 0)
        {
            // iterate array and see if we have the same  device id as the incoming device because if we
            // do have it then we should declare it found
            for (int i = 0; i < mPrinterList.size(); i++)
            {
                Printer testInstance = mPrinterList.get(i);

                // TextUtils.equals also treats two null ids as equal.
                if (TextUtils.equals(testInstance.getDeviceId(), device.getDeviceId()))
                {
                    index = i;
                    break;
                }
            }
        }

        return index;
    }

    /**
     * Source for every full rebuild of mPrinterList.
     */
    protected abstract List<Printer> getDeviceList();

    /**
     * Called after the first fill in draw, before the empty check.
     */
    protected abstract void doPostInitializeList();

    /**
     * Names posted by notifyClearFocus as analytics screen and event.
     */
    protected abstract String getAnalyticsEventName();
    protected abstract String getAnalyticsScreenName();
    /**
     * Layout resource that draw inflates; it must contain the views bound above.
     */
    protected abstract int getViewId();
    /**
     * Membership test applied to every changed or inserted printer.
     */
    protected abstract boolean shouldDeviceBeInThisList(Printer devices);

    /**
     * if a device arrives, it may go exactly into our list. For instance new add to the ones we care about
     * or it might be removed from the list.
     *
     * @param device the device we are updating /inserting / removing
     * @return true if the device belongs in our list or was removed from it, false otherwise
     */
    private boolean checkIfDeviceUpdatesList(Printer device)
    {
        boolean found = false;

        if (device != null)
        {
            final boolean deviceBelongs = shouldDeviceBeInThisList(device);

            // see if we already have the device in the list. If we do not have it, but it should be
            // added, then add it.
            if (deviceBelongs)
            {
                int index = getPrinterIndex(device);

                found = true;
                if (index < 0)
                {
                    // Appended at the end, so the notified position is the last index; sorting is
                    // left to the caller.
                    mPrinterList.add(device);
                    mAdapter.notifyItemInserted(mPrinterList.indexOf(device));
                }

            }
            else
            {
                // see if the device is in this instance of the list. If it is, then remove it
                final int index = getPrinterIndex(device);

                if (index >= 0)
                {
                    // found becomes true only if the removed entry is non-null.
                    Printer foundDevice = mPrinterList.remove(index);
                    if (foundDevice != null)
                    {
                        found = true;
                        mAdapter.notifyItemRemoved(index);
                    }
                }
            }
        }
        return found;
    }

    @Override
    public void notifySelectedDevice(Printer printerDevice)
    {
        Timber.d("set selected Device: " + printerDevice);
        // Selection is kept by the adapter.
        mAdapter.setSelectedDevice(printerDevice);
    }

    @Override
    public void notifyClearFocus()
    {
        // Posts a screen event with the subclass screen name and a payload event under a fixed
        // path and category with the subclass event name.
        mBus.post(new DataScreenRequestEvent(getAnalyticsScreenName()));
        mBus.post(new DataPayloadRequestEvent(
                "/overlay/discovery/",
                "discovery_tab_navigation",
                getAnalyticsEventName()));
    }

    @Override
    public void notifyRotation()
    {
        // Skipped until views are bound.
        if (mPrinterIcon != null)
        {
            // The icon is resized to a square from no_printer_icon_size, and the empty layout's
            // minimum height is reset, both read from the current resources.
            ViewGroup.LayoutParams params = mPrinterIcon.getLayoutParams();
            params.height = (int) mContextRef.get().getResources().getDimension(R.dimen.no_printer_icon_size);
            params.width = params.height;
            mPrinterIcon.setLayoutParams(params);
            mEmptyLayout.setMinimumHeight((int) mContextRef.get().getResources().getDimension(R.dimen.no_printer_layout_min_height));
        }
    }

}
