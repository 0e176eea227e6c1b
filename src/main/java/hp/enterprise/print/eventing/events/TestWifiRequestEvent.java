package hp.enterprise.print.eventing.events;

/**
 * Message requesting to test if Wifi is connected.
 * Used with {@link com.squareup.otto.Bus#post(Object)}.
 */
public class TestWifiRequestEvent {
}
