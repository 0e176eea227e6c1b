/*
 * Ranks printers for the recommended sort by scoring each one from its favorite and recent flags
 * plus its BLE range, then ordering by score. compareNonNull computes both scores through
 * calculateWeight and falls back to the inherited name comparison only when they match. The class
 * is scoped as a singleton and built from a Context.
 */
package hp.enterprise.print.ui.sort;

import android.content.Context;
import android.support.annotation.NonNull;

import hp.enterprise.print.R;
import hp.enterprise.print.printer.BleAdapter;
import hp.enterprise.print.printer.Printer;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Spinner sort option that weights printers by favorite/recent status and range, then sorts printers of
 * equal weight by name.
 */
@Singleton
public class RecommendedDeviceSort extends NameDeviceSortAscending {

    private static final int DEFAULT_WEIGHT = 0;
    private static final int FAVORITES_WEIGHT = 4;
    /**
     * Recents outweigh favorites by one, so at the same range a recent printer ranks above a
     * favorite one, for example 5 against 4 with no range.
     */
    private static final int RECENTS_WEIGHT = FAVORITES_WEIGHT + 1;

    private static final int BLE_FAR_WEIGHT = 2;
    private static final int BLE_OUT_OF_RANGE_WEIGHT = 1;
    private static final int BLE_NEAR_WEIGHT = 3;

    /**
     * In the ranged cases, this bonus is added only when a printer is a favorite or a recent but
     * not both. Its size matches the range weight: near 3, far 2, out of range 1.
     */
    private static final int RECENT_OR_FAVORITE_FAR_FACTOR = 2;
    private static final int RECENT_OR_FAVORITE_OOR_FACTOR = 1;
    private static final int RECENT_OR_FAVORITE_NEAR_FACTOR = 3;

    // is both a recent and favorite
    private static final int RECENT_AND_FAVORITE_FACTOR = 3;

    @Inject
    public RecommendedDeviceSort(Context context) {
        // Uses the two-argument parent constructor with the R.string.recommended resource.
        super(context, R.string.recommended);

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
            // The heavier printer gets getNegative() and the lighter getPositive(). For example, a
            // near favorite (10) against a far recent (9) gives getNegative() to the near
            // favorite.
            compareVal = lhsWeight > rhsWeight ? getNegative() : getPositive();
        }

        return compareVal;
    }

    /**
     * Create a relative weighting for favorites and recents.
     *
     * @param printer the printer to determine the weight of.
     * @return the weight of this printer based on its favorite/recent status and range.
     */
    private int calculateWeight(@NonNull Printer printer) {

        // Scores run from 0 to 15. A printer that is both favorite and recent gets 12 plus the
        // range weight (near 15, far 14, out of range 13, unsupported 12), which beats any
        // single-flag printer. A single-flag printer gets its flag weight plus twice the range
        // weight, for example a near recent scores 3 + 5 + 3 = 11. A printer with no flags gets
        // only the range weight.
        int weight = DEFAULT_WEIGHT;
        int range = printer.getRange();
        switch (range) {
            // Without BLE ranging the score comes from the flags alone: 12 for both, 5 for recent,
            // 4 for favorite, 0 otherwise.
            case BleAdapter.UNSUPPORTED:
                if (printer.isFavorite() && printer.isRecent()) {
                    weight += RECENTS_WEIGHT + FAVORITES_WEIGHT + RECENT_AND_FAVORITE_FACTOR;
                } else if (printer.isFavorite()) {
                    weight += FAVORITES_WEIGHT;
                } else if (printer.isRecent()) {
                    weight += RECENTS_WEIGHT;
                }
                break;
            case BleAdapter.NEAR:
                if (printer.isFavorite() && printer.isRecent()) {
                    weight += RECENTS_WEIGHT + FAVORITES_WEIGHT + RECENT_AND_FAVORITE_FACTOR;
                } else if (printer.isFavorite() || printer.isRecent()) {
                    weight += RECENT_OR_FAVORITE_NEAR_FACTOR;

                    if (printer.isRecent()) {
                        weight += RECENTS_WEIGHT;
                    } else {
                        weight += FAVORITES_WEIGHT;
                    }
                }

                // The range weight is added whatever the flags, so a near printer with no flags
                // still scores 3, against 0 for an unsupported one.
                weight += BLE_NEAR_WEIGHT;
                break;
            case BleAdapter.FAR:
                if (printer.isFavorite() && printer.isRecent()) {
                    weight += RECENTS_WEIGHT + FAVORITES_WEIGHT + RECENT_AND_FAVORITE_FACTOR;
                } else if (printer.isFavorite() || printer.isRecent()) {
                    weight += RECENT_OR_FAVORITE_FAR_FACTOR;

                    if (printer.isRecent()) {
                        weight += RECENTS_WEIGHT;
                    } else {
                        weight += FAVORITES_WEIGHT;
                    }
                }

                weight += BLE_FAR_WEIGHT;
                break;
            case BleAdapter.OUT_OF_RANGE:
                if (printer.isFavorite() && printer.isRecent()) {
                    weight += RECENTS_WEIGHT + FAVORITES_WEIGHT + RECENT_AND_FAVORITE_FACTOR;
                } else if (printer.isFavorite() || printer.isRecent()) {
                    weight += RECENT_OR_FAVORITE_OOR_FACTOR;

                    if (printer.isRecent()) {
                        weight += RECENTS_WEIGHT;
                    } else {
                        weight += FAVORITES_WEIGHT;
                    }
                }
                weight += BLE_OUT_OF_RANGE_WEIGHT;
                break;
            // This scores exactly like UNSUPPORTED: flags only, with no range factor or range
            // weight.
            default:
                // unknown range: no range weighting
                if (printer.isFavorite() && printer.isRecent()) {
                    weight += RECENTS_WEIGHT + FAVORITES_WEIGHT + RECENT_AND_FAVORITE_FACTOR;
                } else if (printer.isFavorite() || printer.isRecent()) {
                    if (printer.isRecent()) {
                        weight += RECENTS_WEIGHT;
                    } else {
                        weight += FAVORITES_WEIGHT;
                    }
                }
                break;
        }

        return weight;
    }
}
