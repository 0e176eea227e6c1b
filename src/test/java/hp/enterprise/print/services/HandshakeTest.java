/*
 * Checks ExtensionService's replies to the plug-in's two opening requests, sent through
 * PspHostExample.exchange. When bound with api-version 2, each request gets a reply that carries
 * that version. When bound without the extra, both requests are refused.
 */
package hp.enterprise.print.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import hp.enterprise.print.host.PspHostExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HandshakeTest {

    @Test
    public void pluginGetsApiVersionTwoAndAppInfo() throws Exception {
        List<Intent> replies = PspHostExample.exchange(2);

        // There is one reply per request, in the order sent: the API version first, then the app
        // info.
        assertEquals(2, replies.size());
        assertEquals("hp.enterprise.print.intent.ACTION_RETURN_GET_API_VERSION", replies.get(0).getAction());
        assertEquals(2, replies.get(0).getIntExtra("api-version", 0));
        assertEquals("hp.enterprise.print.intent.ACTION_RETURN_GET_APP_INFO", replies.get(1).getAction());
        assertEquals(2, replies.get(1).getIntExtra("api-version", 0));
        assertNotNull(replies.get(1).getStringExtra("extension-display-name"));
    }

    @Test
    public void bindWithoutApiVersionRefusesEveryRequest() throws Exception {
        // Passing null leaves the api-version extra out of the bind Intent.
        List<Intent> replies = PspHostExample.exchange(null);

        // Each request is still answered, but every reply is the invalid-version action.
        assertEquals(2, replies.size());
        for (Intent reply : replies) {
            assertEquals("hp.enterprise.print.intent.ACTION_API_VERSION_INVALID", reply.getAction());
        }
    }
}
