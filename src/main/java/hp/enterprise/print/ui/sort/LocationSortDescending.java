package hp.enterprise.print.ui.sort;

import android.content.Context;
import android.support.annotation.NonNull;

import hp.enterprise.print.printer.Printer;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class LocationSortDescending extends LocationSortAscending  {
    @Inject
    public LocationSortDescending(Context context) {
        super(context);
        setAscending(false);
    }

    /**
     * Location sorts always leave the empty strings at the bottom
     * @param lhs left side printer
     * @param rhs right side printer
     * @param lhsLocation left side printer location
     * @param rhsLocation right side printer location
     * @param lhsEmpty is left side location empty or not
     * @param rhsEmpty is right side location empty or not
     * @return int result of the comparison.
     */
    @Override
    protected int doTest(@NonNull Printer lhs, @NonNull Printer rhs, String lhsLocation, String rhsLocation, boolean lhsEmpty, boolean rhsEmpty) {
        // Signs are swapped from the parent because getPositive is -1 here. Swapping them keeps
        // empty locations last.
        return (lhsEmpty && !rhsEmpty)
                ? getNegative()
                : (!lhsEmpty && rhsEmpty)
                ? getPositive()
                : checkResults(lhs,rhs,lhsLocation,rhsLocation);

    }
}
