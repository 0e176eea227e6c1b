/*
 * Data-less event whose type alone signals that a device was unselected.
 */
package hp.enterprise.print.eventing.events;

@SuppressWarnings({"UnusedDeclaration", "unused"})
public class DeviceUnSelectedRequestEvent {
    public DeviceUnSelectedRequestEvent() {
    }
}
