package hp.enterprise.print.host;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The print service plug-in's part of the handshake (README "Run"): binds ExtensionService with
 * api-version 2, asks for the API version and the app info, and prints each reply Intent.
 */
@RunWith(RobolectricTestRunner.class)
public class PspHostExample {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(PspHostExample.class).wasSuccessful() ? 0 : 1);
    }

    /** The exchange: each request goes out with replyTo; the replies come back in order. */
    public static List<Intent> exchange(Integer apiVersion) throws Exception {
        PspClient psp = new PspClient(apiVersion);
        psp.send("hp.enterprise.print.intent.ACTION_GET_API_VERSION");
        psp.send("hp.enterprise.print.intent.ACTION_GET_APP_INFO");
        return psp.received;
    }

    @Test
    public void handshake() throws Exception {
        for (Intent reply : exchange(2)) {
            System.out.println("reply " + reply.getAction() + " " + reply.getExtras());
        }
    }
}
