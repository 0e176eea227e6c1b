package hp.enterprise.print.ui.interfaces;

/**
 * Simple interface to provide a comparator with a localized name for the ui to use.
 */
public interface IWPrintDeviceComparator {
    /**
     * The label the UI shows for this sort option.
     */
    String getLocalizedName();

    /**
     * BaseDeviceSortComparator returns ARROW_UP when ascending and ARROW_DOWN otherwise.
     */
    String getDirectionArrow();
}
