/*
 * Shows one printer group as a list whose row 0 is a collapsible group header and whose remaining
 * rows are printers handled by RecyclerAdapterPrinterEntry at a position shifted down by one.
 * setPrinterGroup supplies the printers, sort comparator, header name, icon and an init callback.
 * That callback decides whether changed or inserted printers belong and refills the list. While
 * the header is collapsed the printer list is kept empty and incoming printer notifications are
 * ignored.
 */
package hp.enterprise.print.ui.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hp.enterprise.print.R;
import hp.enterprise.print.printer.Printer;
import hp.enterprise.print.ui.custom.PrinterGroupBase;
import hp.enterprise.print.ui.interfaces.IGroupHeaderListener;

import java.util.List;

class RecyclerAdapterPrinterLimitedEntry extends RecyclerAdapterPrinterEntry implements IGroupHeaderListener
{
    /**
     * One header row precedes the printers, so a printer index is the main position minus this.
     */
    private static final int GROUP_HEADER_ITEM_COUNT = 1;
    /**
     * Fixed stable id returned for the header row.
     */
    private static final long GROUP_HEADER_ITEM_ID = Long.MIN_VALUE + 1;
    private static final int TYPE_GROUP_HEADER_ENTRY = 47;

    /**
     * Set by setPrinterGroup; while null, change, insert and reinitialize notifications are
     * dropped and expanding leaves the list empty.
     */
    private PrinterGroupBase.IInitCallback iInitCallback;

    private String mGroupName;
    private int mResId;
    /**
     * Header state; false means collapsed, with mPrinters emptied.
     */
    private boolean mIsPrinterListExpanded = true;

    RecyclerAdapterPrinterLimitedEntry(Context context, List<Printer> printers, String selectionTab)
    {
        super(context, printers, selectionTab);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_GROUP_HEADER_ENTRY)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_group_header, parent, false);
            // The adapter itself is the header's IGroupHeaderListener, so a header tap arrives in
            // onClicked.
            viewHolder = new ViewHolderGroupHeader(view, this);
        }
        else
        {
            viewHolder = super.onCreateViewHolder(parent, viewType);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if (holder instanceof ViewHolderGroupHeader)
        {
            ((ViewHolderGroupHeader) holder).setValues(mGroupName, mResId, mIsPrinterListExpanded);
        }
        else
        {
            // Printer rows are bound with the header shift applied, e.g. main position 1 binds
            // printer 0.
            super.onBindViewHolder(holder, getPrinterPosition(position));
        }
    }

    @Override
    public long getItemId(int position)
    {
        return isGroupHeaderElement(position) ? GROUP_HEADER_ITEM_ID : super.getItemId(getPrinterPosition(position));
    }

    private int getPrinterPosition(int mainListPosition)
    {
        // Position 3 becomes printer 2; position 0, the header, would give -1, so callers test for
        // the header first.
        return mainListPosition - GROUP_HEADER_ITEM_COUNT;
    }

    @Override
    int getOffset() {
       // Adds the header row to whatever offset the parent already applies.
       return super.getOffset() + GROUP_HEADER_ITEM_COUNT;
    }

    @Override
    public int getItemCount()
    {
        // The header is always counted, so a collapsed or empty group still shows one row.
        return super.getItemCount() + GROUP_HEADER_ITEM_COUNT;
    }

    @Override
    public int getItemViewType(int position)
    {
        return isGroupHeaderElement(position) ? TYPE_GROUP_HEADER_ENTRY : super.getItemViewType(getPrinterPosition(position));
    }

    private boolean isGroupHeaderElement(int i)
    {
        return i == 0;
    }

    void setPrinterGroup(PrinterGroupBase printerGroup)
    {
        // Every new group starts expanded with its own devices and comparator, and the final full
        // refresh rebinds the header and rows together.
        super.setDevices(printerGroup.getPrinters());
        mIsPrinterListExpanded = true;
        super.setSortOrderType(printerGroup.getSortComparator());
        mGroupName = printerGroup.getGroupName();
        mResId = printerGroup.getIconResId();
        iInitCallback = printerGroup.getInitCallback();
        notifyDataSetChanged();
    }

    @Override
    public void notifyListenersItemChanged(Printer data)
    {
        // Only when expanded with a callback: a printer that still belongs is forwarded as a
        // change, and a listed one that no longer belongs is removed.
        if (mIsPrinterListExpanded && iInitCallback != null)
        {
            if (iInitCallback.belongsInGroup(data, mPrinters))
            {
                super.notifyListenersItemChanged(data);
            }
            else if (mPrinters.contains(data))
            {
                notifyListenersItemRemoved(data);
            }
        }
    }

    @Override
    public void notifyListenersItemInserted(Printer data)
    {
        // Inserts are forwarded only for printers the callback accepts into the current list.
        if (mIsPrinterListExpanded && iInitCallback != null && iInitCallback.belongsInGroup(data, mPrinters))
        {
            super.notifyListenersItemInserted(data);
        }
    }

    @Override
    public void notifyListenersReinitializeDeviceList()
    {
        if (mIsPrinterListExpanded && iInitCallback != null)
        {
            // The callback rebuilds the group starting from an empty list, then the whole view is
            // refreshed.
            mPrinters.clear();
            iInitCallback.initList(mPrinters);
            notifyDataSetChanged();
        }
    }

    @Override
    public void notifyListenersItemRemoved(Printer data)
    {
        if (mIsPrinterListExpanded)
        {
            super.notifyListenersItemRemoved(data);
        }
    }

    @Override
    public void notifyListenersDataSetChanged()
    {
        if (mIsPrinterListExpanded)
        {
            super.notifyListenersDataSetChanged();
        }
    }

    @Override
    public void onClicked(boolean isSelected)
    {
        // The header's new selected state becomes the expanded state.
        mIsPrinterListExpanded = isSelected;

        if (mIsPrinterListExpanded)
        {
            // Expanding reloads the printers through the callback and sorts them; without a
            // callback the group stays empty.
            mPrinters.clear();
            if (iInitCallback != null)
            {
                iInitCallback.initList(mPrinters);
            }
            notifyDataSetChanged();
            sort();
        }
        else
        {
            // Collapsing drops all printers so only the header row remains.
            mPrinters.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public Printer getItemAt(final int index)
    {
        // Index 0 is the header and has no printer, so null is returned.
        return isGroupHeaderElement(index) ? null : super.getItemAt(getPrinterPosition(index));
    }
}
