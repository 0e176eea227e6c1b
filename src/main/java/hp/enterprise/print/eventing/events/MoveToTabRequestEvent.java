/*
 * Event carrying the id of the tab to move to, read through getTabId.
 */
package hp.enterprise.print.eventing.events;

@SuppressWarnings("unused")
public class MoveToTabRequestEvent {

    private int tabId;

    public MoveToTabRequestEvent(int tabId) {
        this.tabId = tabId;
    }

    public int getTabId() {
        return tabId;
    }

}
