package hp.enterprise.print.ui.sort;

import android.content.Context;
import android.support.annotation.NonNull;

import hp.enterprise.print.printer.Printer;
import hp.enterprise.print.ui.interfaces.IWPrintDeviceComparator;

import java.util.Comparator;

/**
 * Abstract object that provides additional methods for a subclass that helps facilitate multiple comparison sorting strategies.
 */
public abstract class BaseDeviceSortComparator implements Comparator<Printer>, IWPrintDeviceComparator {

    /**
     * Unused with a compare.
     */
    static final String ARROW_NONE = "";
    private static final String ARROW_UP = "\u2191";
    private static final String ARROW_DOWN = "\u2193";

    private String localizedName;

    private boolean mAscending;

    public BaseDeviceSortComparator(Context context, int localizedNameRid) {
        // The label is resolved once here, so it stays fixed for the life of the instance.
        localizedName = context.getResources().getString(localizedNameRid);
    }

    static final int INT_MINUS_ONE = -1;
    static final int INT_NEUTRAL = 0;
    private static final int INT_ONE = 1;
    static final int INT_ZERO = 0;

    /**
     * Nulls sort last when ascending and first when descending. Equal printers return 0 before any
     * subclass comparison runs.
     */
    @Override
    public int compare(Printer lhs, Printer rhs) {
        if(lhs == null) {
            return getPositive();
        }

        if(rhs == null) {
            return getNegative();
        }

        if(lhs.equals(rhs)) {
            //equal objects
            return INT_NEUTRAL;
        }

        return compareNonNull(lhs,rhs);
    }

    /**
     * Template method for subclass comparisons
     * @param lhs left side printer
     * @param rhs right side printer
     * @return result of the comparison
     */
    abstract protected int compareNonNull(@NonNull Printer lhs, @NonNull Printer rhs);

    protected void setAscending(boolean ascending) {
        mAscending = ascending;
    }
    /**
     * Localized base device name.
     * Ex: "location"
     */
    @Override
    public final String getLocalizedName() {
        return localizedName;
    }

    public String getDirectionArrow() {
        return mAscending ? ARROW_UP : ARROW_DOWN;
    }

    /**
     * Means "lhs after rhs" in the current direction: 1 when ascending, -1 when descending.
     * Subclasses return this rather than a raw 1, so one flag flips the order.
     */
    int getPositive() {
        return mAscending ? INT_ONE : INT_MINUS_ONE;
    }

    int getNegative() {
        return -getPositive();
    }
}
