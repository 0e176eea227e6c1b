package hp.enterprise.print.host;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import hp.enterprise.print.R;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.util.List;

/**
 * The print service plug-in's part (README "Run"): binds ExtensionService with api-version 2, asks
 * for the API version and the app info; then, with the app running, shows the picker, reports a
 * printer at 127.0.0.1 and, once the user has picked it, gets the selection. Prints each reply.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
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
        System.out.println("handshake: ACTION_GET_API_VERSION, ACTION_GET_APP_INFO");
        print(exchange(2));
    }

    @Test
    public void showAndSelect() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        AppHost.startBusService();
        PspClient psp = new PspClient(2);
        psp.send("hp.enterprise.print.intent.ACTION_SHOW_EXTENSION");
        AppHost.settle();
        // the user accepts the licence, then the analytics step, on the overlay
        for (int step = 0; step < 2; step++) {
            AppHost.findInOverlay(R.id.eula_next_button).performClick();
            AppHost.settle();
        }
        psp.send(PspClient.resolvedLocalPrinter("printer-1", "HP LaserJet M605", "Office", new Bundle()));
        AppHost.settle();
        // the user taps the printer's row
        View row = AppHost.findInOverlay(R.id.printer_title);
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        AppHost.settle();
        System.out.println("show/select: ACTION_SHOW_EXTENSION, printer \"Office\" at 127.0.0.1, the user picks it");
        print(psp.received);
    }

    private static void print(List<Intent> replies) {
        for (Intent reply : replies) {
            System.out.println("reply " + reply.getAction() + " " + reply.getExtras());
        }
    }
}
