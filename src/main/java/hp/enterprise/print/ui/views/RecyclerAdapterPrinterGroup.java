package hp.enterprise.print.ui.views;

import android.content.Context;
import android.support.v4.util.ArraySet;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hp.enterprise.print.R;
import hp.enterprise.print.printer.Printer;
import hp.enterprise.print.ui.custom.PrinterGroup;
import hp.enterprise.print.ui.interfaces.IPrinterGroupChanged;
import hp.enterprise.print.ui.interfaces.IPrinterSelectedListener;
import hp.enterprise.print.util.IPrinterChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Shows printer group rows ahead of printer rows in one RecyclerView. Positions below the group
 * count index mGroups, and later positions are shifted down by that count before the inherited
 * printer logic sees them. Each printer event is handled by the parent for the flat list and then
 * sent to every visible group's own adapter. A removable group with no printers is moved to
 * mHiddenGroups, and it returns when a matching printer appears or the lists are rebuilt.
 * IPrinterGroupChanged is told after changes that can alter group contents.
 */
public class RecyclerAdapterPrinterGroup extends RecyclerAdapterPrinterLimitedEntry implements IPrinterChangeListener, IPrinterSelectedListener {

    private static final int TYPE_GROUP_ENTRY = 27;
    private final List<PrinterGroup> mGroups;
    /**
     * Groups taken out of mGroups are kept here so they can be shown again later.
     */
    private final Set<PrinterGroup> mHiddenGroups;
    private IPrinterGroupChanged mGroupChanged;

    public RecyclerAdapterPrinterGroup(Context context, List<PrinterGroup> printerGroups, List<Printer> printers, IPrinterGroupChanged iPrinterGroupChanged) {
        // Passes a fixed tab label for the payload event posted on selection.
        super(context, printers, "printer_selected_printers_near_me");
        mGroups = printerGroups;
        mHiddenGroups = new ArraySet<>();
        mGroupChanged = iPrinterGroupChanged;
        setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if(viewType == TYPE_GROUP_ENTRY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.entry_printer_group, parent, false);
            holder = new ViewHolderPrinterGroup(view);
        } else {
            holder = super.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ViewHolderPrinterGroup) {
            ViewHolderPrinterGroup printerEntryViewHolder = (ViewHolderPrinterGroup) holder;
            // Group rows come first, so the adapter position is the group's index.
            PrinterGroup printerGroup = mGroups.get(position);
            if (printerGroup != null) {
                printerEntryViewHolder.setValues(printerGroup, mContextRef.get());
            }
        } else {
            super.onBindViewHolder(holder, getPrinterPosition(position));
        }
    }

    @Override
    public long getItemId (int position){
        return isGroupEntry(position) ? mGroups.get(position).getStableId() : super.getItemId(getPrinterPosition(position));
    }


    /**
     * Example: with 2 groups, adapter position 5 is printer index 3.
     */
    private int getPrinterPosition(int mainListPosition) {
        return mainListPosition - mGroups.size();
    }

    private Printer getPrinterAt(int mainListPosition) {
        return super.getItemAt(getPrinterPosition(mainListPosition));
    }

    @Override
    public int getItemViewType(int position) {
        return isGroupEntry(position) ? TYPE_GROUP_ENTRY : super.getItemViewType(getPrinterPosition(position));
    }

    private boolean isGroupEntry(int position) {
        return position < mGroups.size();
    }

    /**
     * Adding the group count shifts every inherited notify call so it lands after the group rows.
     */
    @Override
    int getOffset() {
        return mGroups.size() + super.getOffset();
    }

    @Override
    public int getItemCount() {
        return mGroups.size() + super.getItemCount();
    }

    @Override
    public void setSelectedDevice(Printer device) {
        // The parent may refresh and re-sort first; the selection is then copied to each visible
        // group, and a null selection is passed through as well.
        super.setSelectedDevice(device);
        for (PrinterGroup i : mGroups) {
            i.setSelected(mSelectedDevice);
        }
    }

    /**
     * Hidden state is cleared, because the new group list replaces it, before selection is
     * reapplied and empty removable groups are hidden again.
     */
    public void setGroups(List<PrinterGroup> groups) {
        mHiddenGroups.clear();
        mGroups.clear();
        mGroups.addAll(groups);
        this.setSelectedDevice(mSelectedDevice);
        removeEmptyGroups();
        notifyDataSetChanged();
    }

    @Override
    public void sort() {
        super.sort();
        for(PrinterGroup group: mGroups) {
            // Each group has its own adapter, so the groups' contents are re-sorted too.
            group.getAdapter().sort();
        }
    }

    @Override
    public void notifyListenersItemRemoved(Printer printer) {
        super.notifyListenersItemRemoved(printer);
        // Empty groups are collected first and removed after the loop, so mGroups is not edited
        // while it is being iterated.
        Set<PrinterGroup> temp = new ArraySet<>();
        for(PrinterGroup group: mGroups) {
            group.getAdapter().notifyListenersItemRemoved(printer);
            // A group is hidden only if it is both empty and removable; non-removable groups stay
            // visible even when empty.
            if(!group.hasPrinters() && group.isRemovable()) {
                temp.add(group);
            }
        }
        moveGroupToHidden(temp);
        mGroupChanged.dataSetUpdated();
    }

    @Override
    public void notifyListenersItemInserted(Printer printer) {
        super.notifyListenersItemInserted(printer);
        boolean notify = false;
        for(PrinterGroup group: mGroups) {
            // Inserted only into groups that accept the printer and do not already hold it.
            if(group.belongsInGroup(printer) && !group.contains(printer)) {
                group.getAdapter().notifyListenersItemInserted(printer);
                notify = true;
            }
        }
        checkHiddenAndUpdate(printer);
        // The listener is called only when a visible group gained the printer.
        if(notify) {
            mGroupChanged.dataSetUpdated();
        }
    }

    @Override
    public void notifyListenersItemChanged(Printer printer) {
        super.notifyListenersItemChanged(printer);
        boolean contains;
        boolean belongsInGroup;
        boolean notify = false;
        for(PrinterGroup group: mGroups) {
            contains = group.contains(printer);
            belongsInGroup = group.belongsInGroup(printer);
            // The printer is inserted into a group it now belongs to, refreshed in a group that
            // holds it, and removed from a group it no longer belongs to.
            if(belongsInGroup) {
                if(!contains) {
                    group.getAdapter().notifyListenersItemInserted(printer);
                    notify = true;
                } else {
                    group.getAdapter().notifyListenersItemChanged(printer);
                }
            } else {
                if(contains){
                    group.getAdapter().notifyListenersItemRemoved(printer);
                    notify = true;
                }
            }

        }
        // Hiding groups that a removal emptied happens before hidden groups are checked for the
        // changed printer.
        removeEmptyGroups();
        checkHiddenAndUpdate(printer);
        if(notify) {
            mGroupChanged.dataSetUpdated();
        }
    }

    private void removeEmptyGroups() {
        Set<PrinterGroup> temp = new ArraySet<>();
        for(PrinterGroup group: mGroups) {
            if(group.isRemovable() && !group.hasPrinters()) {
                temp.add(group);
            }
        }
        moveGroupToHidden(temp);
    }

    private void moveGroupToHidden(Set<PrinterGroup> temp) {
        for(PrinterGroup group: temp) {
            // The index is looked up on each pass, so earlier removals cannot make it stale, and
            // because groups fill positions 0 to n-1 it is also the adapter position.
            int i = mGroups.indexOf(group);
            mGroups.remove(i);
            notifyItemRemoved(i);
            mHiddenGroups.add(group);
        }
    }

    private void checkHiddenAndUpdate(Printer printer) {
        int index;
        //checking if a hidden group could be added back to the list
        Set<PrinterGroup> temp = new ArraySet<>();
        for(PrinterGroup group: mHiddenGroups) {
            if(group.belongsInGroup(printer)) {
                // The group's adapter receives the printer even when the group stays hidden.
                group.getAdapter().notifyListenersItemInserted(printer);
                if(!mGroups.contains(group) && group.canBeReplaced()) {
                    // A restored group is appended after the last visible group, for example at
                    // position 3 when 3 groups are showing.
                    index = mGroups.size();
                    mGroups.add(index,group);
                    notifyItemInserted(index);
                    temp.add(group);
                }
            }
        }
        // Removed after the loop so mHiddenGroups is not edited while it is being iterated.
        mHiddenGroups.removeAll(temp);
    }

    @Override
    public void notifyListenersDataSetChanged() {
        super.notifyListenersDataSetChanged();
        for(PrinterGroup group: mGroups) {
            group.getAdapter().notifyListenersDataSetChanged();
        }
        mGroupChanged.dataSetUpdated();
    }

    @Override
    public void notifyListenersReinitializeDeviceList() {
        super.notifyListenersReinitializeDeviceList();
        int index;
        for(PrinterGroup group: mGroups) {
            // Each visible group rebuilds its own list before its adapter is refreshed.
            group.initializeList();
            group.getAdapter().notifyDataSetChanged();
        }
        Set<PrinterGroup> temp = new ArraySet<>();
        for(PrinterGroup group: mHiddenGroups) {
            group.initializeList();
            // A hidden group returns only if it is replaceable, has printers after rebuilding, and
            // is not already shown.
            if(group.canBeReplaced() && group.hasPrinters() && !mGroups.contains(group)) {
                // insert before the last group, or at the start when no group is shown
                index = Math.max(0, mGroups.size() -1);
                // For example, with 3 visible groups the restored group goes to index 2 and the
                // previous last group moves to 3.
                mGroups.add(index,group);
                notifyItemInserted(index);
                temp.add(group);
                group.getAdapter().notifyDataSetChanged();
            }
        }
        mHiddenGroups.removeAll(temp);
        // Groups that rebuilt empty are hidden after the restore pass.
        removeEmptyGroups();
        mGroupChanged.dataSetUpdated();
    }

    public int getChildItemCount() {
        int count = 0;
        for(PrinterGroup group: mGroups) {
            // Sums the item counts of the visible groups' adapters, then adds the parent adapter's
            // count for the flat list.
            count += group.getItemCount();
        }
        count += super.getItemCount();
        return count;
    }

    public List<Printer> getVisibleChildrenForItem(int i) {
        List<Printer> list;
        if(isGroupEntry(i)) {
            PrinterGroup printerGroup = mGroups.get(i);
            // A collapsed group contributes no children, and an expanded one returns its visible
            // children.
            list = printerGroup.isExpanded() ? printerGroup.getVisibleChildren() : new ArrayList<Printer>();
        } else {
            list = new ArrayList<>();
            Printer printerAt = getPrinterAt(i);
            // A printer row gives a single-item list, or an empty list if there is no printer at
            // that position.
            if(printerAt != null) {
                list.add(printerAt);
            }
        }
        return list;
    }
}
