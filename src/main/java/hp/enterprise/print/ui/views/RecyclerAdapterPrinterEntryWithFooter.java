/*
 * Extends the printer adapter with one footer row placed after the printers, shown only while
 * there is at least one printer. The footer has its own view type, holder, stable id and a null
 * item. Tapping it opens the dashboard on its troubleshooting fragment.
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
import hp.enterprise.print.ui.interfaces.IFooterSelectedListener;

import java.util.List;

@SuppressWarnings("DefaultFileTemplate")
public class RecyclerAdapterPrinterEntryWithFooter extends RecyclerAdapterPrinterEntry implements IFooterSelectedListener {

    /**
     * Private to this class, so it is separate from the base class's value, which the overrides
     * here no longer report.
     */
    private static final int TYPE_PRINTER_ENTRY = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int FOOTER_SIZE = 1;

    public RecyclerAdapterPrinterEntryWithFooter(Context context, List<Printer> printers, String selectionTab) {
        super(context, printers, selectionTab);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Every type other than the footer gets a printer row.
        if(viewType == TYPE_FOOTER)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.entry_footer, parent, false);
            holder = new ViewHolderFooter(view, this);
        }
        else
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.entry_printer, parent, false);
            holder = new ViewHolderPrinter(view, this);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer row has nothing to bind.
        if(holder instanceof ViewHolderPrinter) {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public long getItemId (int position){
        // The footer's id is fixed because it is not backed by a printer.
        return getItemViewType(position) == TYPE_FOOTER ? Long.MIN_VALUE :
                super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        // Example: 3 printers give 4 rows with the footer at position 3, while 0 printers give 0
        // rows and no footer.
        int count = super.getItemCount();
        if(count > 0) {
            count += FOOTER_SIZE;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return isFooterElement(position) ? TYPE_FOOTER : TYPE_PRINTER_ENTRY;
    }


    /**
     * The footer sits at the index one past the last printer, which equals the printer count.
     */
    private boolean isFooterElement(int position) {
        return position == super.getItemCount();
    }

    @Override
    public Printer getItemAt(int i) {
        // Returns null for the footer position, so callers must handle null.
        return isFooterElement(i) ? null : super.getItemAt(i);
    }

    @Override
    public void performFooterAction() {
        // The context is the application object, and starting an activity from outside an activity
        // needs FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(mContextRef.get(), DashboardActivity.class);
        intent.putExtra("FRAGMENT_TYPE", DashboardActivity.TROUBLE_FRAG_TYPE);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContextRef.get().startActivity(intent);
    }
}
