/*
 * Bus message carrying one expanded flag for a tab click, set only in the constructor.
 */
package hp.enterprise.print.eventing.events;

public class TabClickedRequestEvent {
    private boolean mIsExpanded;

    public TabClickedRequestEvent(boolean isExpanded) {
        this.mIsExpanded = isExpanded;
    }

    public boolean isExpanded() {
        return mIsExpanded;
    }
}
