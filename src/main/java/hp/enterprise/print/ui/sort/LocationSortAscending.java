package hp.enterprise.print.ui.sort;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import hp.enterprise.print.R;
import hp.enterprise.print.printer.Printer;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class LocationSortAscending extends NameDeviceSortAscending {
    @Inject
    public LocationSortAscending(Context context) {
        super(context,R.string.location);
        setAscending(true);
    }

    @Override
    protected int compareNonNull(@NonNull Printer lhs, @NonNull Printer rhs) {
        //match locations.
        String lhsLocation = lhs.getLocation();
        String rhsLocation = rhs.getLocation();
        boolean lhsEmpty = TextUtils.isEmpty(lhsLocation);
        boolean rhsEmpty = TextUtils.isEmpty(rhsLocation);
        // Emptiness is computed here so that doTest can be overridden to keep empty locations last
        // in either direction.
        return doTest(lhs, rhs, lhsLocation, rhsLocation, lhsEmpty, rhsEmpty);
    }

    /**
     * Location sorts have the empty strings at the bottom, regardless of direction.
     * This template method enforces this rule, so that it must be handled when the direction
     * is changed.
     *
     * @param lhs left side printer
     * @param rhs right side printer
     * @param lhsLocation left side printer location
     * @param rhsLocation right side printer location
     * @param lhsEmpty is left side location empty or not
     * @param rhsEmpty is right side location empty or not
     * @return int result of the comparison.
     */
    protected int doTest(@NonNull Printer lhs, @NonNull Printer rhs, String lhsLocation, String rhsLocation, boolean lhsEmpty, boolean rhsEmpty) {
        //enforces empty strings are at the bottom, direction does not affect this.
        return (lhsEmpty && !rhsEmpty)
                ? getPositive()
                : (!lhsEmpty && rhsEmpty)
                ? getNegative()
                : checkResults(lhs,rhs,lhsLocation,rhsLocation);

    }

    /**
     * Compares locations ignoring case; for example, "b" against "A" gives 1 when ascending, so
     * "A" comes first. Equal locations fall back to NameDeviceSortAscending's name order, never to
     * this class's own override.
     */
    int checkResults(@NonNull Printer lhs, @NonNull Printer rhs, String lhsLocation, String rhsLocation) {
        int retVal = (lhsLocation == null ? "" : lhsLocation).toLowerCase()
                .compareTo((rhsLocation == null ? "" : rhsLocation).toLowerCase());
        return retVal == 0
                ? super.compareNonNull(lhs,rhs)
                : retVal > 0
                ? getPositive()
                : getNegative();
    }
}
