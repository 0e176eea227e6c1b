/*
 * Callback for an extension service: two requests carry no data, and three returned events each
 * carry their Intent payload.
 */
package hp.enterprise.print.eventing;

import android.content.Intent;

public interface IExtensionServiceCallback {
    void handleAppInfoRequestEvent();
    void handleStatusAndCapabilitiesReturnEvent(Intent intent);
    void handleDeviceResolvedReturnEvent(Intent intent);
    void handleDeviceRemovedReturnEvent(Intent intent);
    void handleShowExtensionUIRequestEvent();
}
