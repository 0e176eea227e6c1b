package hp.enterprise.print.ui.interfaces;

import hp.enterprise.print.ui.sort.BaseDeviceSortComparator;

/**
 * Same callbacks as ISearchBarChangedListener, plus backPressed, which keeps the current filter.
 */
public interface IMinSearchBarChangedListener {
    /**
     * Search text changed
     */
    void searchTextChanged(String text);

    /**
     * Toggle sort comparators
     */
    void sortOrderType(BaseDeviceSortComparator sortTypeComparator);

    /**
     * Will close the text box but
     * will not clear out the filter.
     */
    void backPressed();
}
