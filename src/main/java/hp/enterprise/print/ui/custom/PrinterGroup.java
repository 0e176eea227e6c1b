/*
 * A printer group that the UI shows as a RecyclerView list, either vertical or horizontal. It
 * reuses the base class's printer list, which the init callback has already filled, and wraps that
 * list in an adapter chosen by orientation. The layout manager is created only on demand by
 * getLayoutManager. getVisibleChildren depends on that manager, so it returns an empty list until
 * getLayoutManager has been called. The group type code decides whether the group can be removed
 * or replaced.
 */
package hp.enterprise.print.ui.custom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import hp.enterprise.print.printer.Printer;
import hp.enterprise.print.ui.sort.BaseDeviceSortComparator;
import hp.enterprise.print.ui.views.RecyclerAdapterHorizPrinterEntry;
import hp.enterprise.print.ui.views.RecyclerAdapterPrinterEntry;

import java.util.ArrayList;
import java.util.List;

public class PrinterGroup extends PrinterGroupBase {

    /**
     * isRemovable is true for any type other than 100, so both 200 and 300 are removable, while
     * only 300 is also replaceable.
     */
    public static final int GROUP_NOT_REMOVABLE = 100;
    public static final int GROUP_REMOVABLE = 200;
    public static final int GROUP_REMOVABLE_AND_REPLACEABLE = 300;
    private final int mGroupType;
    protected final RecyclerAdapterPrinterEntry mAdapter;
    private boolean mCurrentlyExpanded;
    private int orientation;
    /**
     * Only stored and returned; nothing in this class sets it from scrolling.
     */
    private int mFirstVisibleChild = 0;
    private LinearLayoutManager mLayoutManager;

    public PrinterGroup(Context mContext, IInitCallback initCb,
                        String mGroupName, int mResId, int orientationType, boolean currentlyExpanded, boolean skipPrinterLabels,
                        final BaseDeviceSortComparator sortOrderType, int groupType, String groupAnalytics) {
        super(initCb, mGroupName, mResId, sortOrderType);
        this.orientation = orientationType;
        mCurrentlyExpanded = currentlyExpanded;
        this.mGroupType = groupType;

         /* Display horizontal or vertical printer items depending on the
         * configured orientation */
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Both adapters receive the base class's mPrinters list, which initList has already
            // filled in the base constructor.
            mAdapter = new RecyclerAdapterPrinterEntry(mContext, mPrinters, groupAnalytics);

        } else {
            // skipPrinterLabels is used only by the horizontal adapter and is ignored for vertical
            // groups.
            mAdapter = new RecyclerAdapterHorizPrinterEntry(mContext, mPrinters, skipPrinterLabels, groupAnalytics);

        }
        mAdapter.setSortOrderType(sortOrderType);
    }

    public RecyclerView.LayoutManager getLayoutManager(Context context) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Each call replaces mLayoutManager, so getVisibleChildren always reads the most
            // recently created manager. The vertical variant forces canScrollVertically to true.
            mLayoutManager = new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            };
        } else {
            // Any orientation other than VERTICAL is passed through unchanged, and the layout is
            // never reversed.
            mLayoutManager = new LinearLayoutManager(context, orientation, false);
        }

        // Auto-measure lets the RecyclerView size itself to its content, for example when its
        // height is wrap_content.
        mLayoutManager.setAutoMeasureEnabled(true);
        return mLayoutManager;
    }

    public RecyclerAdapterPrinterEntry getAdapter() {
        return mAdapter;
    }

    /**
     * @return the number of children
     */
    public int getItemCount() {
        return mPrinters.size();
    }


    // render the highlight
    public void setSelected(Printer device) {
        mAdapter.setSelectedDevice(device);
    }

    public List<Printer> getVisibleChildren() {
        List<Printer> devices = new ArrayList<>();
        if (mLayoutManager != null) {
            int firstItemPosition = mLayoutManager.findFirstVisibleItemPosition();
            // NO_POSITION means nothing is laid out yet, in which case the list stays empty.
            if (firstItemPosition != RecyclerView.NO_POSITION) {
                int lastItemPosition = mLayoutManager.findLastVisibleItemPosition();
                for (int i = firstItemPosition; i <= lastItemPosition; i++) {
                    // Visible positions past the adapter's count are skipped: with first 2, last 5
                    // and 4 items, only positions 2 and 3 are read.
                    if (i < mAdapter.getItemCount()) {
                        Printer device = mAdapter.getItemAt(i);
                        if (device != null) {
                            devices.add(device);
                        }
                    }
                }
            }
        }
        return devices;
    }

    public boolean hasPrinters() {
        return !mPrinters.isEmpty();
    }

    public boolean isRemovable() {
        return !(this.mGroupType == GROUP_NOT_REMOVABLE);
    }

    public boolean canBeReplaced() {
        return this.mGroupType == GROUP_REMOVABLE_AND_REPLACEABLE;
    }

    public boolean isExpanded() {
        return mCurrentlyExpanded;
    }

    public void setExpanded(boolean expanded) {
        this.mCurrentlyExpanded = expanded;
    }

    /**
     * This is the identity hash widened to long, because neither this class nor its base overrides
     * hashCode. It stays stable for the life of the object but is not guaranteed to be unique.
     */
    public long getStableId() {
        return this.hashCode();
    }

    @SuppressWarnings("unused")
    public void setFirstVisibleChild(int pFirstVisibleChild) {
        mFirstVisibleChild = pFirstVisibleChild;
    }

    public int getFirstVisibleChild() {
        return mFirstVisibleChild;
    }

}
