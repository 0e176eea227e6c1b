/*
 * Orders printers by getRecentTimeUpdatedAt, returning 0 for equal times. Otherwise it maps the
 * sign of compareTo onto getPositive() or getNegative() from the base comparator.
 */
package hp.enterprise.print.ui.sort;

import android.content.Context;
import android.support.annotation.NonNull;

import hp.enterprise.print.R;
import hp.enterprise.print.printer.Printer;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class TimeSort extends BaseDeviceSortComparator {

    @Inject
    public TimeSort(Context context) {
        super(context, R.string.empty_string);
    }

    @Override protected int compareNonNull(@NonNull Printer lhs, @NonNull Printer rhs) {
        int compareVal;

        // compareTo is called on the lhs timestamp, so that timestamp must not be null.
        compareVal = lhs.getRecentTimeUpdatedAt().compareTo(rhs.getRecentTimeUpdatedAt());
        if (compareVal == 0) {
            // same update time
            return 0;
        }
        return compareVal > 0 ? getPositive() : getNegative();
    }

    @Override public String getDirectionArrow() {
        return "";
    }
}
