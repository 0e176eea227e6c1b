/*
 * Receives search bar events: each change in the search text and each newly chosen sort
 * comparator.
 */
package hp.enterprise.print.ui.interfaces;

import hp.enterprise.print.ui.sort.BaseDeviceSortComparator;

public interface ISearchBarChangedListener {
    /**
     * Search text changed
     */
    void searchTextChanged(String text);

    /**
     * Toggle sort comparators
     */
    void sortOrderType(BaseDeviceSortComparator sortTypeComparator);
}
