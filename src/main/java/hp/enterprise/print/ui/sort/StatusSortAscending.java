/*
 * Orders printers by status, ranking idle ahead of running and running ahead of blocked. When both
 * statuses match, or neither is one of those three, it falls back to the inherited name
 * comparison.
 */
package hp.enterprise.print.ui.sort;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import hp.enterprise.print.R;
import hp.enterprise.print.printer.Printer;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class StatusSortAscending extends NameDeviceSortAscending {

    @Inject
    public StatusSortAscending(Context context) {
        super(context, R.string.status);
        setAscending(true);
    }

    @Override
    public String getDirectionArrow() {
        return "";
    }

    @Override
    protected int compareNonNull(@NonNull Printer lhs, @NonNull Printer rhs) {
        // TextUtils.equals treats two null statuses as equal, so printers with no status fall back
        // to name order together. A null status loses to any of the three named states.
        String lhsStatus = lhs.getStatus();
        String rhsStatus = rhs.getStatus();

        // basically if the status is the same, delegate to name sorting.
        if (TextUtils.equals(lhsStatus, rhsStatus)) {
            return super.compareNonNull(lhs, rhs);
        } else if (TextUtils.equals("print-state-idle", lhsStatus)) {
            // The checks alternate between lhs and rhs for each status, so the first of idle,
            // running or blocked found on either side decides. For example, running against
            // blocked reaches the running check and returns getNegative() for a running lhs.
            return getNegative();
        } else if (TextUtils.equals("print-state-idle", rhsStatus)) {
            return getPositive();
        } else if (TextUtils.equals("print-state-running", lhsStatus)) {
            return getNegative();
        } else if (TextUtils.equals("print-state-running", rhsStatus)) {
            return getPositive();
        } else if (TextUtils.equals("print-state-blocked", lhsStatus)) {
            return getNegative();
        } else if (TextUtils.equals("print-state-blocked", rhsStatus)) {
            return getPositive();
        } else {
            // worst case, sort by name.
            return super.compareNonNull(lhs, rhs);
        }
    }
}
