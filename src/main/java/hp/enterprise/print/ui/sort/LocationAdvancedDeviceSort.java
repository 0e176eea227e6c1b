/*
 * Sorts printers by a proximity weight derived from their range code, highest weight first, and
 * breaks ties with the inherited location ordering. NEAR weighs 3, FAR 2 and OUT_OF_RANGE 1.
 * UNSUPPORTED and any unmatched code weigh 0. The constructor fixes the ascending flag to true, so
 * the sign mapping below never flips.
 */
package hp.enterprise.print.ui.sort;

import android.content.Context;
import android.support.annotation.NonNull;

import hp.enterprise.print.printer.BleAdapter;
import hp.enterprise.print.printer.Printer;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class LocationAdvancedDeviceSort extends LocationSortAscending{

    private static final int BLE_FAR_WEIGHT = 2;
    private static final int BLE_NEAR_WEIGHT = 3;
    private static final int DEFAULT_WEIGHT = 0;
    private static final int BLE_OUT_OF_RANGE_WEIGHT = 1;

    @Inject
    public LocationAdvancedDeviceSort(Context context) {
        super(context);
        setAscending(true);
    }

    @Override
    protected int compareNonNull(@NonNull Printer lhs, @NonNull Printer rhs) {
        //run the super check if they are equal in weight
        int lhs_weight = calculateWeight(lhs);
        int rhs_weight = calculateWeight(rhs);
        int retval;
        if(lhs_weight == rhs_weight) {
            // Equal weights defer to the location comparison, which in turn falls back to the name
            // comparison when the locations match.
            retval= super.compareNonNull(lhs,rhs);
        } else {
            // A heavier lhs returns getNegative(), which is -1 while ascending, so it goes first.
            // For example, NEAR (3) against FAR (2) puts the near printer ahead.
            retval = (lhs_weight > rhs_weight) ? getNegative() : getPositive();
        }
        return retval;
    }

    /**
     * Determine the proximity for any given printer
     * @param printer target
     * @return proximity value
     */
    private int calculateWeight(@NonNull Printer printer) {
        // Codes that match no case keep this default weight of zero, the same as UNSUPPORTED.
        int retval = DEFAULT_WEIGHT;

        int range = printer.getRange();
        // range codes: 0 near, 1 far, 2 out of range, 3 unknown
        switch (range) {
            case BleAdapter.OUT_OF_RANGE:
                retval += BLE_OUT_OF_RANGE_WEIGHT;
                break;
            case BleAdapter.FAR:
                retval += BLE_FAR_WEIGHT;
                break;
            case BleAdapter.NEAR:
                retval += BLE_NEAR_WEIGHT;
                break;
            case BleAdapter.UNSUPPORTED:
                retval += DEFAULT_WEIGHT;
                break;
        }
        return retval;
    }
}
