/*
 * Holds one MPL group: its name, its source, the printer id it was created with, and a list of
 * printers without duplicates. Groups compare equal by name and source only, so two groups with
 * the same name and source are the same group whatever their printer ids.
 */
package hp.enterprise.print.mpl;

import android.text.TextUtils;

import hp.enterprise.print.printer.Printer;

import java.util.ArrayList;

/**
 * Represent an MPL Group and maintain its printers.  MplGroups may contain a single MplPrinter
 * or multiple printers.
 */
public class MplGroup {

    private String mGroupName;
    private String mPrinterId;
    private String mSource;
    private final ArrayList<Printer> mMplPrinters;

    public MplGroup(String mplName, String mplSource, String printerId) {
        mGroupName = mplName;
        mPrinterId = printerId;
        mSource = mplSource;
        mMplPrinters = new ArrayList<>();
    }

    public String getSource() {
        return mSource;
    }

    public String getPrinterId() {
        return mPrinterId;
    }

    public String getName() {
        return mGroupName;
    }

    public void setName(String name) {
        mGroupName = name;
    }

    public ArrayList<Printer> getPrinters() {
        // Returns a copy, so callers cannot change the group's list; additions must go through
        // addPrinter.
        return new ArrayList<>(mMplPrinters);
    }

    public void addPrinter(Printer printer) {
        // Duplicates are detected with Printer.equals, so adding the same printer twice keeps one
        // entry.
        if (!mMplPrinters.contains(printer)) {
            mMplPrinters.add(printer);
        }
    }

    public void addPrinters(ArrayList<Printer> printers) {
        if (printers != null) {
            for (Printer p : printers) {
                addPrinter(p);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof MplGroup)
                && TextUtils.equals(mGroupName, ((MplGroup)o).getName())
                && TextUtils.equals(mSource, ((MplGroup)o).getSource());
    }

    @Override
    public int hashCode() {
        // This matches equals, and a null field counts as 0. Renaming through setName changes the
        // hash, so a group must not be renamed while it sits in a hash-based collection.
        return (mGroupName == null ? 0 : mGroupName.hashCode()) * 31
                + (mSource == null ? 0 : mSource.hashCode());
    }

}
