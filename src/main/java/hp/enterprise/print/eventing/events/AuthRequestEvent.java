/*
 * Bus event carrying the Intent for an authentication request, held and returned unchanged.
 */
package hp.enterprise.print.eventing.events;

import android.content.Intent;

@SuppressWarnings("UnusedDeclaration")
public class AuthRequestEvent {
    private final Intent mIntent;

    public AuthRequestEvent(Intent intent) {
        this.mIntent = intent;
    }

    public Intent getIntent() {
        return this.mIntent;
    }
}
