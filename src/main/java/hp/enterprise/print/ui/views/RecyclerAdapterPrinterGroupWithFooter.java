/*
 * Extends the printer-group list with one extra footer row after the last group, but only while
 * there is at least one group. The footer is found by position, one past the parent's count. View
 * type, id, count and children each check for it first and otherwise delegate to
 * RecyclerAdapterPrinterGroup. A footer tap reaches performFooterAction through the listener
 * handed to its view holder, which opens the dashboard on its trouble fragment.
 */
package hp.enterprise.print.ui.views;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hp.enterprise.print.R;
import hp.enterprise.print.printer.Printer;
import hp.enterprise.print.ui.activities.DashboardActivity;
import hp.enterprise.print.ui.custom.PrinterGroup;
import hp.enterprise.print.ui.interfaces.IFooterSelectedListener;
import hp.enterprise.print.ui.interfaces.IPrinterGroupChanged;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapterPrinterGroupWithFooter extends RecyclerAdapterPrinterGroup implements IFooterSelectedListener
{
    /**
     * Number of rows added after the groups; getItemCount adds it only when the parent has rows.
     */
    private static final int FOOTER_SIZE = 1;
    private static final int TYPE_FOOTER = 2;

    public RecyclerAdapterPrinterGroupWithFooter(Context context, List<PrinterGroup> printerGroup, List<Printer> printers, IPrinterGroupChanged expandCollapseListener)
    {
        super(context, printerGroup, printers, expandCollapseListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder viewHolder;

        if (viewType == TYPE_FOOTER)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.entry_footer, parent, false);
            // The holder gets this adapter as its IFooterSelectedListener, so a footer tap calls
            // performFooterAction.
            viewHolder = new ViewHolderFooter(view,this);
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
        // Footer holders are left unbound, so the parent is never asked to bind a position past
        // its own range.
        if (!(holder instanceof ViewHolderFooter))
        {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public long getItemId(int position)
    {
        // The footer gets the fixed id Long.MIN_VALUE; the parent is only asked about its own
        // positions.
        return getItemViewType(position) == TYPE_FOOTER ? Long.MIN_VALUE : super.getItemId(position);
    }

    @Override
    public int getItemCount()
    {
        int itemCount = super.getItemCount();
        // An empty group list gets no footer, so the count stays 0 instead of showing a lone
        // footer row.
        if (itemCount > 0)
        {
            itemCount += FOOTER_SIZE;
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        return isFooterElement(position) ? TYPE_FOOTER : super.getItemViewType(position);
    }

    @Override
    public void performFooterAction()
    {
       Intent intent= new Intent(mContextRef.get(), DashboardActivity.class);
        intent.putExtra("FRAGMENT_TYPE", DashboardActivity.TROUBLE_FRAG_TYPE);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a non-activity context, and
        // FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing dashboard in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContextRef.get().startActivity(intent);
    }

    @Override
    public List<Printer> getVisibleChildrenForItem(int mainListPosition)
    {
        List<Printer> filter;

        // The footer has no printers beneath it, so a new empty list is returned instead of asking
        // the parent about a position it does not have.
        if (isFooterElement(mainListPosition))
        {
            filter = new ArrayList<>();
        }
        else
        {
            filter = super.getVisibleChildrenForItem(mainListPosition);
        }

        return filter;
    }

    private boolean isFooterElement(int i)
    {
        // The footer sits at the position equal to the parent's count: with 3 groups, positions 0
        // to 2 are groups and 3 is the footer.
        return i == super.getItemCount();
    }
}
