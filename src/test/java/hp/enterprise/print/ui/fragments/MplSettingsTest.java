/*
 * Robolectric tests of stored managed printer lists. They cover how a list's groups and printers
 * reach the picker overlay and the plug-in, how the settings list in DashboardActivity shows,
 * updates and deletes lists, and how group names clash between lists. Lists are added through the
 * app's Otto bus: a ParseMplFileRequestEvent parses /mpl/office.xml, and a StoreMplRequestEvent
 * stores the result, as a URL import would. A PspClient sending show and hide broadcasts drives
 * the picker. The picker's visible text is collected from every window root held by Robolectric's
 * window manager, and stored lists are counted through DatabaseHelper.
 */
package hp.enterprise.print.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.otto.Bus;

import hp.enterprise.print.R;
import hp.enterprise.print.dagger.AndroidApplication;
import hp.enterprise.print.dagger.ApplicationComponent;
import hp.enterprise.print.eventing.events.ParseMplFileRequestEvent;
import hp.enterprise.print.eventing.events.StoreMplRequestEvent;
import hp.enterprise.print.host.AppHost;
import hp.enterprise.print.host.PspClient;
import hp.enterprise.print.mpl.Mpl;
import hp.enterprise.print.mpl.MplGroup;
import hp.enterprise.print.ui.activities.DashboardActivity;
import hp.enterprise.print.ui.activities.MplQrCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The list settings of stored managed printer lists, and their printers in the picker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MplSettingsTest {
    /**
     * Never fetched in these tests; it is only the source recorded with the stored list and
     * checked on screen.
     */
    private static final String SOURCE = "http://127.0.0.1:8080/office.xml";
    private static final String ACTION_SHOW_EXTENSION = "hp.enterprise.print.intent.ACTION_SHOW_EXTENSION";
    private static final String ACTION_RESTART_DISCOVERY = "hp.enterprise.print.intent.ACTION_RESTART_DISCOVERY";
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void listSettings() throws Exception {
        AppHost.startBusService();
        ApplicationComponent app = ((AndroidApplication) mApp).getApplicationComponent();
        storeMpl(app.bus());

        // The picker: its MPL groups, and the stored printers sent to the plug-in for directed discovery.
        app.sharedPreferencesWrapper().putBoolean(mApp, "LAUNCH_PREFS", "HAS_ACCEPTED_EULA", true);
        app.sharedPreferencesWrapper().putBoolean(mApp, "LAUNCH_PREFS", "HAS_ACCEPTED_HP_ANALYTICS", true);
        ShadowSettings.setCanDrawOverlays(true);
        PspClient psp = new PspClient(2).send(ACTION_SHOW_EXTENSION);
        // The wait needs both the discovery broadcast and the second group on screen; the first
        // group is then checked once.
        AppHost.idleUntil(() -> psp.last(ACTION_RESTART_DISCOVERY) != null && overlayTexts().contains("Floor 2"));
        assertTrue(overlayTexts().contains("Floor 1"));
        Map<String, Bundle> sent = new HashMap<>();
        // Keying each printer by its bonjour-name keeps the assertions independent of the order in
        // which the printers were sent.
        for (Bundle printer : psp.last(ACTION_RESTART_DISCOVERY).<Bundle>getParcelableArrayListExtra("directed_discovery_bundle")) {
            Bundle device = printer.getBundle("network-device");
            sent.put(device.getString("bonjour-name"), device);
        }
        Bundle a = sent.get("Printer A").getBundle("extra-attributes");
        assertEquals("Room 101", a.getString("note"));
        assertEquals(Arrays.asList("_ipp._tcp", "_ipps._tcp"), a.getStringArrayList("communicationPaths"));
        assertEquals(Arrays.asList("Floor 1"), a.getStringArrayList("mpl-group-names"));
        // The port is read from the outer printer bundle, not from extra-attributes.
        assertEquals(631, sent.get("Printer A").getInt("port"));
        Bundle b = sent.get("Printer B").getBundle("extra-attributes");
        assertEquals("Room 202", b.getString("note"));
        assertEquals(Arrays.asList("_ipp._tcp", "_pdl-datastream._tcp"), b.getStringArrayList("communicationPaths"));

        // The settings list, reached with the dashboard's fragment type.
        Activity settings = AppHost.launch(new Intent(mApp, DashboardActivity.class)
                .putExtra(DashboardActivity.FRAGMENT_TYPE, DashboardActivity.CONFIGURE_MPL_FRAG_TYPE));
        assertText(settings, R.id.mpl_name, "Test Office");
        assertText(settings, R.id.mpl_source, SOURCE);
        assertText(settings, R.id.mpl_locations, "Floor 1, Floor 2");
        assertText(settings, R.id.num_printers, "2");
        AppHost.screenshot(settings, "mpl_settings");

        // Update hands the stored source to MplQrCodeActivity's update action, the same action
        // MplQrImportTest drives.
        AppHost.click(settings.findViewById(R.id.update_btn));
        Intent update = AppHost.nextStarted(settings);
        assertEquals(MplQrCodeActivity.class.getName(), update.getComponent().getClassName());
        assertEquals("actionUpdateMpl", update.getAction());
        assertEquals(SOURCE, update.getStringExtra("mplSource"));

        AppHost.click(settings.findViewById(R.id.delete_btn));
        // The delete button only opens a confirmation; the list is removed once its positive
        // button is pressed.
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Remove Test Office? Its 2 printers will be removed from your list.",
                shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        // With its only list gone, the settings screen shows the empty view and the database holds
        // no list.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.empty).getVisibility());
        assertEquals(0, storedMplCount());

        // Shown again, the picker has no group of the removed list.
        psp.send("hp.enterprise.print.intent.ACTION_HIDE_EXTENSION");
        // Waiting until the picker's title is gone confirms the hide took effect before the next
        // show.
        AppHost.idleUntil(() -> !overlayTexts().contains("Select a printer"));
        psp.send(ACTION_SHOW_EXTENSION);
        AppHost.idleUntil(() -> overlayTexts().contains("Other printers"));
        assertFalse(overlayTexts().contains("Floor 1"));
    }

    @Test
    public void aGroupNamedOnlyByANumberThatAnotherListHasTakesTheNextNumber() throws Exception {
        AppHost.startBusService();
        Bus bus = ((AndroidApplication) mApp).getApplicationComponent().bus();
        // Both lists get every group renamed to "(1)". The second list is stored while the first
        // still holds that name, and each of its two groups comes back as "(2)".
        storeMpl(bus, SOURCE, "(1)");
        List<String> names = new ArrayList<>();
        for (MplGroup group : storeMpl(bus, "http://127.0.0.1:8080/other.xml", "(1)").getGroups()) {
            names.add(group.getName());
        }
        assertEquals(Arrays.asList("(2)", "(2)"), names);
    }

    /** Parses the list through the app's controller and stores it as a URL import would. */
    private void storeMpl(Bus bus) {
        storeMpl(bus, SOURCE, null);
    }

    /**
     * getMpl() is read right after post, which relies on the parse handler running during post.
     */
    private Mpl storeMpl(Bus bus, String source, String groupName) {
        ParseMplFileRequestEvent parse = new ParseMplFileRequestEvent(getClass().getResourceAsStream("/mpl/office.xml"), source);
        bus.post(parse);
        Mpl mpl = parse.getMpl();
        assertEquals(2, mpl.getPrinters().size());
        // Marking the list updatable matches a list imported from a URL.
        mpl.setCanBeUpdated(true);
        if (groupName != null) {
            for (MplGroup group : mpl.getGroups()) {
                group.setName(groupName);
            }
        }
        bus.post(new StoreMplRequestEvent(mpl));
        // The same Mpl object is returned, so callers see any group names that were changed while
        // storing.
        return mpl;
    }

    private int storedMplCount() {
        // try-with-resources closes the helper once the records have been counted.
        try (hp.enterprise.print.database.DatabaseHelper database = new hp.enterprise.print.database.DatabaseHelper(mApp)) {
            return database.readAllMplRecords().size();
        }
    }

    private List<String> overlayTexts() {
        List<String> texts = new ArrayList<>();
        // Shadow.extract reaches Robolectric's window manager, whose getViews lists the attached
        // window roots, the picker overlay among them.
        ShadowWindowManagerImpl windows = Shadow.extract(mApp.getSystemService(Context.WINDOW_SERVICE));
        for (View root : windows.getViews()) {
            collectTexts(root, texts);
        }
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A text view counts only when shown, which also drops text under a hidden parent; view
        // groups are walked depth first.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void assertText(Activity activity, int id, String expected) {
        assertEquals(expected, ((TextView) activity.findViewById(id)).getText().toString());
    }
}
