/*
 * Search tab for the printer list. It shows the printers known to the printer manager, filtered by
 * the words typed in a minimal search bar and sorted by the name comparator injected at
 * construction. A swipe on the list restarts discovery. Search bar changes arrive through
 * searchTextChanged, which rebuilds the filtered list from getDeviceList and
 * shouldDeviceBeInThisList; the base-class list notifications are overridden only to refresh the
 * item count shown in the search bar.
 */
package hp.enterprise.print.ui.views;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import hp.enterprise.print.R;
import hp.enterprise.print.dagger.AndroidApplication;
import hp.enterprise.print.eventing.events.DataScreenRequestEvent;
import hp.enterprise.print.eventing.events.MoveToTabRequestEvent;
import hp.enterprise.print.eventing.events.RestartDiscoveryEvent;
import hp.enterprise.print.printer.Printer;
import hp.enterprise.print.ui.activities.DashboardActivity;
import hp.enterprise.print.ui.custom.SearchBarMin;
import hp.enterprise.print.ui.interfaces.IMinSearchBarChangedListener;
import hp.enterprise.print.ui.sort.BaseDeviceSortComparator;
import hp.enterprise.print.ui.sort.NameDeviceSortAscending;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class TabSearch extends TabBase implements IMinSearchBarChangedListener {

    @Inject
    NameDeviceSortAscending mNameSortAsc;

    @BindView(R.id.search_bar_minimal)
    SearchBarMin mSearchBarMin;

    @BindView(R.id.swipeContainer2)
    SwipeRefreshLayout mSwipeRefreshLayout2;

    @Inject
    TabSearch(Context context) {
        super(context, true, "printer_selected_search");

        AndroidApplication app = (AndroidApplication) context;
        app.getApplicationComponent().inject(this);

        mAdapter.setSortOrderType(mNameSortAsc);
    }

    // -----------------------------------------------------------------
    // inherited methods for super in TabBase
    // -----------------------------------------------------------------

    @Override
    protected int getViewId() {
        return R.layout.view_tab_search;
    }

    @Override
    protected List<Printer> getDeviceList() {
        return mPrinterManager.getPrinters();
    }

    @Override
    public View draw(ViewGroup parent) {
        View view = super.draw(parent);

        mSearchBarMin.setOnChangeListener(this);
        mSearchBarMin.notifyClearFocus();

        // restart discovery when using swipe
        mSwipeRefreshLayout2.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh () {
                        restartDiscoveryFromSwipe(mSwipeRefreshLayout2);
                    }
                }
        );

        return view;
    }

    /**
     * Restart the discovery because of the swipe refresh
     *
     * @param swipeRefreshLayout The SwipeRefreshLayout implementation that triggered this refresh
     */
    private void restartDiscoveryFromSwipe (final SwipeRefreshLayout swipeRefreshLayout) {

        // restart discovery
        mBus.post(new RestartDiscoveryEvent());

        // stop loading animation after 1.5 seconds
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run () {
                        // Runs 1500 ms after the swipe on the Handler's looper, which is the UI
                        // thread when called from onRefresh; the spinner stops on this fixed timer
                        // whether or not discovery has finished.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 1500
        );

        mBus.post(new DataScreenRequestEvent("/overlay/discovery/swipe_refresh/"));

        Timber.d("restarted discovery");
    }

    @Override
    protected String getAnalyticsEventName() {
        return "search_tab";
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "/overlay/discovery/search/";
    }

    @Override
    protected void doPostInitializeList() {
        updateListTitle();
    }

    // -----------------------------------------------------------------
    // UI methods
    // -----------------------------------------------------------------

    @OnClick(R.id.troubleshoot_btn)
    void onTrouble() {
        // FLAG_ACTIVITY_NEW_TASK is set because Android requires it when startActivity is called
        // from a context that is not an Activity, such as an application context.
        final Intent intent = new Intent(mContextRef.get(), DashboardActivity.class);
        intent.putExtra("FRAGMENT_TYPE", DashboardActivity.TROUBLE_FRAG_TYPE);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        mContextRef.get().startActivity(intent);
    }

    @Override
    public void stop() {
        if (mSearchBarMin != null) {
            mSearchBarMin.setQuery("", true);
        }
        super.stop();
    }


    // -----------------------------------------------------------------
    // internal methods
    // -----------------------------------------------------------------

    private void updateListTitle() {
        // The count shown is the size of the filtered mPrinterList, not of all printers; for
        // example, with five printers of which two match, it shows 2.
        if (mSearchBarMin != null) {
            mSearchBarMin.setItemCount(mPrinterList.size());
        }
    }

    @Override
    protected boolean shouldDeviceBeInThisList(Printer device) {

        // A device is kept only if every space-separated word of the trimmed query occurs in its
        // lowercased filter string. For example, " office 3 " becomes ["office", "3"], and the
        // device stays only when both substrings appear. Two spaces in a row yield an empty word,
        // which every string contains, so they do not narrow the result. A missing search bar or
        // an empty query keeps every device.
        String filterTarget = PrinterViewTranslator.getFilterableString(mContextRef.get(), device).toLowerCase();
        if (mSearchBarMin == null) {
            return true;
        } else {
            String query = mSearchBarMin.getQuery();
            if (query == null || query.length() == 0) {
                return true;
            } else {
                query = query.trim();
                String[] queryWords = query.split(" ");
                for (String word : queryWords) {
                    if (!filterTarget.contains(word)) {
                        return false;
                    }
                }
                return true;
            }
        }
    }

    @Override
    public void notifyListenersDataSetChanged() {
        // Each notification override lets the base class update the list first, then refreshes the
        // search bar count so it matches the new size.
        super.notifyListenersDataSetChanged();
        updateListTitle();
    }

    @Override
    public void notifyListenersItemChanged(Printer device) {
        super.notifyListenersItemChanged(device);
        updateListTitle();
    }

    @Override
    public void notifyListenersItemRemoved(Printer device) {
        super.notifyListenersItemRemoved(device);
        updateListTitle();
    }

    @Override
    public void notifyListenersItemInserted(Printer device) {
        super.notifyListenersItemInserted(device);
        updateListTitle();
    }

    @Override
    public void notifyListenersReinitializeDeviceList() {
        super.notifyListenersReinitializeDeviceList();
        updateListTitle();
    }

    // -----------------------------------------------------------------
    // IMinSearchBarChangedListener interface method
    // -----------------------------------------------------------------

    @Override
    public void backButtonPressed() {
        if (mSearchBarMin != null) {
            mSearchBarMin.setQuery("", true);
        }
    }

    @Override
    public void notifyClearFocus() {
        super.notifyClearFocus();

        // forward to searchBar
        if (mSearchBarMin != null) {
            mSearchBarMin.notifyClearFocus();
        }
    }

    @Override
    public void searchTextChanged(String newFilter) {

        // The list is emptied and the adapter notified before refilling, and afterwards the whole
        // new range is reported as inserted. An empty filter copies every device without
        // filtering; otherwise shouldDeviceBeInThisList decides, and it reads the query from the
        // search bar rather than from newFilter.
        mPrinterList.clear();
        mAdapter.notifyDataSetChanged();

        if (TextUtils.isEmpty(newFilter)) {
            mPrinterList.addAll(getDeviceList());
        } else {
            for (Printer device : getDeviceList()) {
                if (shouldDeviceBeInThisList(device)) {
                    mPrinterList.add(device);
                }
            }
        }
        mAdapter.notifyItemRangeInserted(0, mPrinterList.size());
        mAdapter.animateTo(mPrinterList);
        mRecyclerView.scrollToPosition(0);
        mAdapter.sort();

        updateListTitle();
    }

    @Override
    public void sortOrderType(BaseDeviceSortComparator sortOrderType) {
        mAdapter.setSortOrderType(sortOrderType);
    }

    @Override
    public void backPressed() {
        // Asks for tab 0 over the bus, whereas backButtonPressed only clears the query and posts
        // nothing.
        mBus.post(new MoveToTabRequestEvent(0));
    }

    @Override
    public void notifyRotation() {
        super.notifyRotation();

        if (mSearchBarMin != null) {
            mSearchBarMin.notifyRotation();
        }
    }

    @Override
    public void notifyFocus() {
        if (mSearchBarMin != null) {
            mSearchBarMin.showKeyboard();
        }
    }
}
