/*
 * Data-less overlay event for a back press, usable wherever an IOverlayEvent is expected.
 */
package hp.enterprise.print.eventing.events;

import hp.enterprise.print.ui.controllers.IOverlayEvent;

public class BackPressedRequestEvent implements IOverlayEvent{
    public BackPressedRequestEvent() {
    }
}
