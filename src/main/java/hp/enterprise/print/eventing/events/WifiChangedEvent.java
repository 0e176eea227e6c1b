package hp.enterprise.print.eventing.events;

/**
 * Message saying the state of the wifi network interface has changed.  Used with
 * {@link com.squareup.otto.Bus#post(Object)}.
 */
public class WifiChangedEvent {
}
