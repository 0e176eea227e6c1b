package hp.enterprise.print.eventing.events;

import hp.enterprise.print.ui.controllers.IOverlayEvent;

/**
 * Message to hide Overlay UI and display Extension UI.
 * <p/>
 * Used with {@link com.squareup.otto.Bus#post(Object)}.
 */
public class ShowExtensionUIRequestEvent implements IOverlayEvent {
}
