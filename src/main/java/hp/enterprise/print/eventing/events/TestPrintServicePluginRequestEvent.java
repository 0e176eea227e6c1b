package hp.enterprise.print.eventing.events;

/**
 * Message requesting to do a test of verifying the print service plugin.  Used with
 * {@link com.squareup.otto.Bus#post(Object)}.
 */
public class TestPrintServicePluginRequestEvent {
}
