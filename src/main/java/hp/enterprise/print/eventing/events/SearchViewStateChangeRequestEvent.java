/*
 * Bus message carrying one expanded flag for a search view state change, set only in the
 * constructor and never changed.
 */
package hp.enterprise.print.eventing.events;

public class SearchViewStateChangeRequestEvent {
    private boolean mIsExpanded;

    public SearchViewStateChangeRequestEvent(boolean isExpanded) {
        this.mIsExpanded = isExpanded;
    }

    public boolean getIsExpanded() {
        return mIsExpanded;
    }
}
