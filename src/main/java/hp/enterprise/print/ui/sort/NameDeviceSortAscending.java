/*
 * Orders printers by the lowercased name string taken from PrinterViewTranslator. It also serves
 * as the tie-breaker that the location sort falls back to.
 */
package hp.enterprise.print.ui.sort;

import android.content.Context;
import android.support.annotation.NonNull;

import hp.enterprise.print.R;
import hp.enterprise.print.printer.Printer;
import hp.enterprise.print.ui.views.PrinterViewTranslator;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class NameDeviceSortAscending  extends BaseDeviceSortComparator {

    @Inject
    public NameDeviceSortAscending(Context context) {
        super(context,R.string.name);
        setAscending(true);
    }

    /**
     * Lets a subclass supply a different label resource; LocationSortAscending passes its location
     * string through here.
     */
    public NameDeviceSortAscending(Context context,int rid) {
        super(context,rid);
        setAscending(true);
    }

    @Override
    protected int compareNonNull(@NonNull Printer lhs, @NonNull Printer rhs) {
        int retval = PrinterViewTranslator.getBonjourNameStringLower(lhs)
                .compareTo(PrinterViewTranslator.getBonjourNameStringLower(rhs));

        // Only the sign of compareTo is kept. For example, "alpha" against "beta" is negative, so
        // the ascending result is -1.
        return retval == 0 ? INT_NEUTRAL : retval > 0? getPositive() : getNegative();
    }
}
