/*
 * Orders printers by the numeric value from getIpLong. Direction comes from the base class's
 * ascending flag, so the descending subclass reuses this logic unchanged. A value of -1 marks an
 * unusable address, and such printers sort after valid ones when ascending. In descending order
 * the signs flip, so they come first. When both addresses are unusable, the raw IP strings are
 * compared instead.
 */
package hp.enterprise.print.ui.sort;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import hp.enterprise.print.R;
import hp.enterprise.print.printer.Printer;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class IpDeviceSortAscending extends BaseDeviceSortComparator {
    @Inject
    public IpDeviceSortAscending(Context context) {
        super(context,R.string.ip_address);
        setAscending(true);

    }

    /**
     * Lets a subclass in this package supply its own label resource while still starting in
     * ascending order.
     */
    IpDeviceSortAscending(Context context,@StringRes int rid) {
        super(context,rid);
        setAscending(true);
    }

    @Override
    protected int compareNonNull(@NonNull Printer lhs, @NonNull Printer rhs) {
        int retVal = INT_ZERO;

        long lhsIp = lhs.getIpLong();
        long rhsIp = rhs.getIpLong();
        // Only exactly -1 counts as unusable here; any other negative value falls through to the
        // numeric comparison at the end.
        if (lhsIp == -1 && rhsIp >= 0) {
            //invalid goes to the bottom when ascending
            retVal = getPositive();
        } else if (rhsIp == -1 && lhsIp >= 0) {
            retVal = getNegative();
        } else if (lhsIp == -1 && rhsIp == -1) {
            //they are both invalid
            String lhs_ip_str = lhs.getIp();
            String rhs_ip_str = rhs.getIp();
            if (!lhs_ip_str.equals(rhs_ip_str)) {
                // Equal strings leave retVal at zero. Otherwise only the sign of compareTo is kept
                // and mapped through the current direction.
                retVal = lhs_ip_str.compareTo(rhs_ip_str) > 0 ? getPositive() : getNegative();
            }
        } else if (lhsIp != rhsIp) {
            // For example, lhs 10 against rhs 5 gives getPositive(): 1 when ascending, so lhs
            // sorts after, and -1 when descending.
            retVal = lhsIp > rhsIp ? getPositive() : getNegative();
        }

        return retVal;
    }
}
