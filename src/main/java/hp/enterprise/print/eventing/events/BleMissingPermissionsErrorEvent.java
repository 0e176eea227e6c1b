/*
 * Data-less bus event whose type alone signals missing BLE permissions.
 */
package hp.enterprise.print.eventing.events;

@SuppressWarnings({"unused", "UnusedDeclaration"})
public class BleMissingPermissionsErrorEvent {
    public BleMissingPermissionsErrorEvent() {
    }
}
