/*
 * Holds a named group of printers together with an icon resource and a sort comparator. Membership
 * is delegated to an IInitCallback: the constructor fills the list through initList, and
 * belongsInGroup asks the callback about a printer, passing the current list.
 */
package hp.enterprise.print.ui.custom;

import hp.enterprise.print.printer.Printer;
import hp.enterprise.print.ui.sort.BaseDeviceSortComparator;

import java.util.ArrayList;
import java.util.List;

public class PrinterGroupBase {
    protected final String mGroupName;
    protected final int mResId;
    protected final List<Printer> mPrinters;
    protected IInitCallback iInitCallback;
    private BaseDeviceSortComparator mSortComparator;

    public PrinterGroupBase(IInitCallback initCb,
                            String mGroupName, int mResId, BaseDeviceSortComparator sortComparator) {
        this.mSortComparator = sortComparator;
        mPrinters = new ArrayList<>();
        this.mResId = mResId;
        this.iInitCallback = initCb;
        this.mGroupName = mGroupName;
        // Runs last, after the callback is assigned; any subclass fields are still unset when the
        // callback is invoked here.
        initializeList();
    }

    public int getIconResId() {
        return mResId;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public boolean contains(Printer aPrinter) {
        return mPrinters.contains(aPrinter);
    }

    public boolean belongsInGroup(Printer aPrinter) {
        return iInitCallback.belongsInGroup(aPrinter, mPrinters);
    }

    public void initializeList() {
        // The list is cleared first, so calling this again rebuilds the list instead of appending
        // duplicates.
        mPrinters.clear();
        iInitCallback.initList(mPrinters);
    }

    public List<Printer> getPrinters() {
        // Returns the internal list itself, so changes a caller makes alter this group and also
        // the adapter built on the list.
        return mPrinters;
    }

    public BaseDeviceSortComparator getSortComparator() {
        return mSortComparator;
    }

    public interface IInitCallback {
        void initList(List<Printer> devices);

        boolean belongsInGroup(Printer device, List<Printer> printers);
    }

    public IInitCallback getInitCallback() {
        return iInitCallback;
    }
}
