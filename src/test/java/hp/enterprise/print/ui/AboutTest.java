/*
 * Robolectric tests of the about screen, which opens through the dashboard activity's
 * fragment-type extra. They check the title, version text, expanding notice and the analytics
 * opt-in checkbox against the stored preference and the managed-configuration restriction. setUp
 * starts the bus service before each test. restrict must run before openAbout so the screen reads
 * the restriction when it is created, and optedIn reads back the choice the checkbox writes.
 */
package hp.enterprise.print.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.RestrictionsManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;

import hp.enterprise.print.R;
import hp.enterprise.print.host.AppHost;
import hp.enterprise.print.ui.activities.DashboardActivity;
import hp.enterprise.print.util.SharedPreferencesWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AboutTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHost.startBusService();
    }

    @Test
    public void aboutPrivacy() throws Exception {
        AppCompatActivity screen = openAbout();
        assertEquals(app.getString(R.string.about), screen.getSupportActionBar().getTitle());
        assertEquals("1.0", ((TextView) screen.findViewById(R.id.version_txt)).getText().toString());
        TextView notice = (TextView) screen.findViewById(R.id.expanding_text);
        assertEquals(View.GONE, notice.getVisibility());
        AppHost.click(screen, R.id.expanding_arrow_tv);
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertTrue(notice.getText().toString().startsWith("Open source software"));

        // The box starts checked here because no restriction is set in this test.
        CheckBox optIn = (CheckBox) screen.findViewById(R.id.analytics_checkbox);
        assertTrue(optIn.isChecked());
        AppHost.screenshot(screen, "about");
        AppHost.click(screen, R.id.analytics_checkbox);
        // The default passed is true, so this read returns false only if a false value was
        // actually stored by the first click.
        assertFalse(optedIn(true));
        AppHost.click(screen, R.id.analytics_checkbox);
        // Now the default is false, so passing proves the second click stored true rather than
        // removing the key.
        assertTrue(optedIn(false));
        // util/Analytics follows the stored choice
        assertFalse(GoogleAnalytics.getInstance(app).getAppOptOut());
    }

    /**
     * The restriction is set before launch, so the screen's first read sees it.
     */
    @Test
    public void managedAnalyticsChoiceIsKeptAndFollowsChanges() throws Exception {
        restrict(0);
        AppCompatActivity screen = openAbout();
        CheckBox optIn = (CheckBox) screen.findViewById(R.id.analytics_checkbox);
        assertFalse(optIn.isChecked());

        // Under a restriction of 0 the click changes nothing: the box stays unchecked, no false is
        // written (the read with default true still passes), and an alert dialog shows the IT
        // notification text.
        AppHost.click(screen, R.id.analytics_checkbox);
        assertFalse(optIn.isChecked());
        assertTrue(optedIn(true));
        assertEquals(app.getString(R.string.Enterprise_Disable_User_Editable_Settings_IT_Notification),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Changing the restriction to 1 and broadcasting the change is enough for the open screen
        // to re-check the box once the looper idles.
        restrict(1);
        app.sendBroadcast(new Intent(Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED));
        AppHost.idle();
        assertTrue(optIn.isChecked());
    }

    private AppCompatActivity openAbout() throws Exception {
        // MORE_FRAG_TYPE selects the fragment that holds the about content; the cast assumes the
        // dashboard is an AppCompatActivity.
        return (AppCompatActivity) AppHost.launch(new Intent(app, DashboardActivity.class)
                .putExtra(DashboardActivity.FRAGMENT_TYPE, DashboardActivity.MORE_FRAG_TYPE));
    }

    private void restrict(int analytics) {
        Bundle restrictions = new Bundle();
        // The restriction key is the text of a string resource, and the tests use 0 to lock
        // analytics off and 1 to allow it.
        restrictions.putInt(app.getString(R.string.Analytics_Allow_Anonymous_Usage_Data_Collection), analytics);
        shadowOf((RestrictionsManager) app.getSystemService(Context.RESTRICTIONS_SERVICE))
                .setApplicationRestrictions(restrictions);
    }

    private boolean optedIn(boolean unset) {
        // unset is what comes back when the key holds no value, which lets a caller tell a stored
        // value from a missing one.
        return new SharedPreferencesWrapper().getBoolean(app, "LAUNCH_PREFS", "KEY_HP_ANALYTICS_OPTED_IN", unset);
    }
}
