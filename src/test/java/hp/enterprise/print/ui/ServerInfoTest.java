/*
 * Drives the DNS server and search domain screen of DashboardActivity under Robolectric and plays
 * the services that answer its broadcasts. Each test launches the screen in setUp. It then types
 * into CheckboxEditText fields or injects reply intents through reply, and checks what the screen
 * sent with lastBroadcast, which scans the application's recorded broadcasts newest first. Dialog
 * and snackbar state are read only after AppHost.idle has let the main looper run the screen's
 * receivers. The tests cover input checking, the verify round trip, cancel and in-progress
 * replies, and filling the fields from a config reply, including the case where editing is
 * disabled.
 */
package hp.enterprise.print.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import hp.enterprise.print.R;
import hp.enterprise.print.host.AppHost;
import hp.enterprise.print.ui.activities.DashboardActivity;
import hp.enterprise.print.ui.custom.CheckboxEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServerInfoTest {
    /**
     * Action the screen broadcasts when it starts verification, both from the Verify button and by
     * itself after a config reply; lastBroadcast uses it to find the request.
     */
    private static final String VALIDATE = "org.androidprinting.intent.ACTION_VALIDATE_DNS_SETTINGS";
    private final Application app = RuntimeEnvironment.getApplication();
    private AppCompatActivity screen;

    @Before
    public void setUp() throws Exception {
        // The first test expects the get-config request to have been broadcast by the time launch
        // returns, so the bus service is started before launching.
        AppHost.startBusService();
        // The FRAGMENT_TYPE extra makes the dashboard open directly on the server info fragment.
        screen = (AppCompatActivity) AppHost.launch(new Intent(app, DashboardActivity.class)
                .putExtra(DashboardActivity.FRAGMENT_TYPE, DashboardActivity.CONFIGURE_SERVER_INFO_FRAG_TYPE));
    }

    @Test
    public void dnsSettings() throws Exception {
        assertNotNull(lastBroadcast("hp.enterprise.print.intent.ACTION_GET_CONFIG_SETTINGS"));
        field(R.id.dns_server_et1).setText("127.0.0.1");
        field(R.id.dns_server_et2).setText("127.0.0.300");
        field(R.id.search_domain_et1).setText("localhost");
        field(R.id.search_domain_et2).setText("-localhost");
        assertNull(field(R.id.dns_server_et1).getError());
        assertEquals(app.getString(R.string.invalid_ip), field(R.id.dns_server_et2).getError().toString());
        assertEquals(app.getString(R.string.invalid_domain), field(R.id.search_domain_et2).getError().toString());

        AppHost.click(screen, R.id.verify_btn);
        Intent validate = lastBroadcast(VALIDATE);
        assertArrayEquals(new String[]{"127.0.0.1"}, validate.getStringArrayExtra("settings.discovery.server_ips"));
        assertArrayEquals(new String[]{"localhost"}, validate.getStringArrayExtra("settings.discovery.search_domains"));
        assertTrue(progressShown());
        AppHost.screenshot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "server_info_verifying");

        // the PSP found the typed server and domain, and one more server of the system's own
        HashMap<String, String[]> found = new HashMap<>();
        found.put("127.0.0.1", new String[]{"localhost"});
        found.put("127.0.0.53", new String[0]);
        reply(new Intent("org.androidprinting.intent.ACTION_RETURN_VALIDATE_DNS_SETTINGS")
                .putExtra("device.discovery.dnssd_services_found", found));
        assertFalse(progressShown());
        // Index 0 of getCompoundDrawables is the start-side drawable, which is set on each field
        // whose server or domain came back in the reply.
        assertNotNull(field(R.id.dns_server_et1).getCompoundDrawables()[0]);
        assertNotNull(field(R.id.search_domain_et1).getCompoundDrawables()[0]);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.system_dns_server_tv).getVisibility());
        assertEquals(app.getString(R.string.dns_server_and_search_domain_verified), snackbar());
        AppHost.screenshot(screen, "server_info");

        // Done sends set-config with the same filtered arrays that were verified and then finishes
        // the activity.
        AppHost.click(screen, R.id.done_btn);
        Intent set = lastBroadcast("hp.enterprise.print.intent.ACTION_SET_CONFIG_SETTINGS");
        assertArrayEquals(new String[]{"127.0.0.1"}, set.getStringArrayExtra("dns-ip-addressses"));
        assertArrayEquals(new String[]{"localhost"}, set.getStringArrayExtra("dns-search-domains"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pspRepliesShowAndDismissOneProgressDialog() throws Exception {
        // a cancel answer while nothing is shown (ProgressDialogFragment mend: it threw)
        reply(new Intent("org.androidprinting.intent.ACTION_RETURN_CANCEL_VALIDATE_DNS_SETTINGS"));
        field(R.id.dns_server_et1).setText("127.0.0.1");
        AppHost.click(screen, R.id.verify_btn);
        // "already in progress" while the dialog shows keeps that one dialog (it was added twice)
        reply(new Intent("org.androidprinting.intent.ACTION_RETURN_DNS_VALIDATION_IN_PROGRESS"));
        assertTrue(progressShown());

        // Cancelling the dialog makes the screen broadcast the cancel action; the dialog is only
        // checked as gone after the cancel reply has been delivered.
        ShadowDialog.getLatestDialog().cancel();
        AppHost.idle();
        assertNotNull(lastBroadcast("org.androidprinting.intent.ACTION_CANCEL_VALIDATE_DNS_SETTINGS"));
        reply(new Intent("org.androidprinting.intent.ACTION_RETURN_CANCEL_VALIDATE_DNS_SETTINGS"));
        assertFalse(progressShown());

        // An empty found map means nothing was verified: no start drawable is set and the
        // could_not_verify snackbar is shown.
        AppHost.click(screen, R.id.verify_btn);
        reply(new Intent("org.androidprinting.intent.ACTION_RETURN_VALIDATE_DNS_SETTINGS")
                .putExtra("device.discovery.dnssd_services_found", new HashMap<String, String[]>()));
        assertFalse(progressShown());
        assertNull(field(R.id.dns_server_et1).getCompoundDrawables()[0]);
        assertEquals(app.getString(R.string.could_not_verify), snackbar());
    }

    @Test
    public void configReplyFillsAndValidatesUnlessManaged() throws Exception {
        // A config reply fills the first server and domain fields, saves the IPs as a set in the
        // psp_settings preferences and starts verification at once, so the progress dialog is up.
        reply(new Intent("hp.enterprise.print.intent.ACTION_RETURN_GET_CONFIG_SETTINGS")
                .putExtra("dns-ip-addressses", new String[]{"127.0.0.1"})
                .putExtra("dns-search-domains", new String[]{"localhost"}));
        assertEquals("127.0.0.1", field(R.id.dns_server_et1).getText().toString());
        assertEquals("localhost", field(R.id.search_domain_et1).getText().toString());
        assertEquals(Collections.singleton("127.0.0.1"),
                app.getSharedPreferences("psp_settings", 0).getStringSet("dns-ip-addressses", null));
        assertTrue(progressShown());
        assertArrayEquals(new String[]{"127.0.0.1"},
                lastBroadcast(VALIDATE).getStringArrayExtra("settings.discovery.server_ips"));

        reply(new Intent("hp.enterprise.print.intent.ACTION_RETURN_GET_CONFIG_SETTINGS")
                .putExtra("dns-ip-addressses", new String[]{"127.0.0.2"})
                .putExtra("Enterprise-Disable-All-User-Editable-Settings-Key", true));
        assertEquals("127.0.0.1", field(R.id.dns_server_et1).getText().toString());
        assertEquals(app.getString(R.string.Enterprise_Disable_User_Editable_Settings_IT_Notification),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    private CheckboxEditText field(int id) {
        return (CheckboxEditText) screen.findViewById(id);
    }

    /**
     * sendBroadcast only queues delivery; idle runs the receivers so the next assertion sees their
     * effect.
     */
    private void reply(Intent intent) {
        app.sendBroadcast(intent);
        AppHost.idle();
    }

    private boolean progressShown() {
        // getLatestDialog is null before any dialog has been created, and only the most recent
        // dialog counts, so an older dismissed one cannot make this true.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    private String snackbar() {
        TextView text = (TextView) screen.findViewById(R.id.snackbar_text);
        // Returns null when no snackbar is on screen.
        return text == null ? null : text.getText().toString();
    }

    private Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Searching from the end returns the newest intent when an action was sent several times,
        // such as repeated verify requests; it returns null if the action was never sent.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }
}
