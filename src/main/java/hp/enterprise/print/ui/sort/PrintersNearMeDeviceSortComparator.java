package hp.enterprise.print.ui.sort;

import android.content.Context;
import android.support.annotation.NonNull;

import hp.enterprise.print.printer.BleAdapter;
import hp.enterprise.print.printer.Printer;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Near-first ordering. Printers are ranked by BLE range weight, and printers with equal weight are
 * ranked by name.
 */
@Singleton
public class PrintersNearMeDeviceSortComparator extends NameDeviceSortAscending {

    private static final int DEFAULT_WEIGHT = 0;
    private static final int BLE_FAR_WEIGHT = 2;
    private static final int BLE_OUT_OF_RANGE_WEIGHT = 1;
    private static final int BLE_NEAR_WEIGHT = 3;

    @Inject
    public PrintersNearMeDeviceSortComparator(Context context) {
        super(context);

        setAscending(true);
    }

    @Override
    protected int compareNonNull(@NonNull Printer lhs, @NonNull Printer rhs) {
        int compareVal;
        int lhsWeight = calculateWeight(lhs);
        int rhsWeight = calculateWeight(rhs);

        // if the weights are the same, sort by name
        if (lhsWeight == rhsWeight) {
            compareVal = super.compareNonNull(lhs, rhs);
        } else {
            // The heavier printer gets getNegative() and the lighter one getPositive(). Equal
            // weights fall back to name order above.
            compareVal = lhsWeight > rhsWeight ? getNegative() : getPositive();
        }

        return compareVal;
    }

    /**
     * Create a relative weighting based on the printer's range.
     *
     * @param printer the printer to determine the weight of.
     * @return the weight of this printer based on its range; Wi-Fi Direct only printers in range 3 rank last.
     */
    private int calculateWeight(@NonNull Printer printer) {

        int weight = DEFAULT_WEIGHT;
        int range = printer.getRange();
        // Range 0 gets weight 3, range 1 gets 2, range 2 gets 1, and range 3 or any other value
        // gets 0.
        switch (range) {
            case BleAdapter.UNSUPPORTED:
                if (printer.isWiFiDirectOnly()) {
                    // BLE_OUT_OF_RANGE_WEIGHT - 2 = -1, which is below DEFAULT_WEIGHT. These
                    // printers therefore rank after every other printer, including plain range 3
                    // ones.
                    weight = BLE_OUT_OF_RANGE_WEIGHT - 2;
                }
                break;
            case BleAdapter.NEAR:
                weight += BLE_NEAR_WEIGHT;
                break;
            case BleAdapter.FAR:
                weight += BLE_FAR_WEIGHT;
                break;
            case BleAdapter.OUT_OF_RANGE:
                weight += BLE_OUT_OF_RANGE_WEIGHT;
                break;
        }

        return weight;
    }
}
