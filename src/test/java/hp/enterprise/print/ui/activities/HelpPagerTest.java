/*
 * Walks the help pager screens that LaunchActivity opens and checks which navigation buttons each
 * page shows. Setup marks the terms as accepted, installs and enables the print plugin, grants
 * overlay drawing and starts the bus service, and the test then expects the launcher's first start
 * to be the help screen. The main test plays the launcher and each child screen by hand.
 * awaitStarted takes the next intent, cover hides the launcher, the child is launched on its own,
 * and returnResult feeds its result code back. The stored LAUNCHER_STEP preference then shows
 * which step was chosen.
 */
package hp.enterprise.print.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import hp.enterprise.print.R;
import hp.enterprise.print.host.AppHost;
import hp.enterprise.print.host.PrintFramework;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpPagerTest {
    private Context app;
    private SharedPreferences launchPrefs;

    @Before
    public void pluginReadyWithOverlayPermission() throws Exception {
        app = RuntimeEnvironment.getApplication();
        launchPrefs = app.getSharedPreferences("LAUNCH_PREFS", Context.MODE_PRIVATE);
        // commit writes synchronously, so the flag is stored before the launcher reads it.
        launchPrefs.edit().putBoolean("HAS_ACCEPTED_HP_EULA_AND_ANALYTICS", true).commit();
        PrintFramework.installPlugin(true);
        // Adding the plugin to the registered framework's enabled services makes the plugin count
        // as enabled, not just installed.
        PrintFramework.register().enabledServices.add(PrintFramework.PLUGIN);
        ShadowSettings.setCanDrawOverlays(true);
        AppHost.startBusServiceSettled();
    }

    @Test
    public void helpPager() throws Exception {
        Activity launcher = AppHost.launch(new Intent(app, LaunchActivity.class));
        Intent toFirstHelp = AppHost.awaitStarted(launcher);
        AppHost.cover(launcher);

        HelpActivity firstHelp = (HelpActivity) AppHost.launch(toFirstHelp);
        // The onboarding help has four pages: the first shows only the right arrow, and the last
        // shows left and Done.
        assertEquals(4, firstHelp.mViewPager.getAdapter().getCount());
        assertShown(firstHelp, 0, R.id.right_image);
        AppHost.screenshot(firstHelp, "help-onboarding-first");
        AppHost.click(firstHelp, R.id.right_image);
        assertShown(firstHelp, 1, R.id.left_image, R.id.right_image);
        AppHost.click(firstHelp, R.id.left_image);
        assertShown(firstHelp, 0, R.id.right_image);
        // Three right taps from page 0 reach page 3, the last of the four pages.
        AppHost.click(firstHelp, R.id.right_image);
        AppHost.click(firstHelp, R.id.right_image);
        AppHost.click(firstHelp, R.id.right_image);
        assertShown(firstHelp, 3, R.id.left_image, R.id.done_btn);
        AppHost.click(firstHelp, R.id.done_btn);
        assertEquals(HelpActivity.RESULT_CODE_DONE, shadowOf(firstHelp).getResultCode());

        // Returning DONE to the launcher stores the START_PRINT_TEST_PAGE step and starts
        // PrintActivity.
        AppHost.returnResult(launcher, toFirstHelp, HelpActivity.RESULT_CODE_DONE, null);
        assertEquals(LaunchActivity.LAUNCHER_STEP_START_PRINT_TEST_PAGE, launchPrefs.getInt("LAUNCHER_STEP", 0));
        Intent toTestPage = AppHost.awaitStarted(launcher);
        assertEquals(PrintActivity.class.getName(), toTestPage.getComponent().getClassName());
        AppHost.cover(launcher);

        // RESULT_OK from the test page moves the step to POST_PRINT_TEST_PAGE, and the launcher
        // starts the print help.
        AppHost.returnResult(launcher, toTestPage, Activity.RESULT_OK, null);
        assertEquals(LaunchActivity.LAUNCHER_STEP_POST_PRINT_TEST_PAGE, launchPrefs.getInt("LAUNCHER_STEP", 0));
        Intent toPrintHelp = AppHost.awaitStarted(launcher);
        AppHost.cover(launcher);

        HelpActivity printHelp = (HelpActivity) AppHost.launch(toPrintHelp);
        // The print help has three pages and, unlike the onboarding help, offers Skip on its first
        // page.
        assertEquals(3, printHelp.mViewPager.getAdapter().getCount());
        assertShown(printHelp, 0, R.id.skip_btn, R.id.right_image);
        AppHost.screenshot(printHelp, "help-how-to-print");
        AppHost.click(printHelp, R.id.skip_btn);
        assertEquals(HelpActivity.RESULT_CODE_SKIP, shadowOf(printHelp).getResultCode());

        // A SKIP result from the print help moves the step to GO_TO_DASHBOARD and starts
        // DashboardActivity.
        AppHost.returnResult(launcher, toPrintHelp, HelpActivity.RESULT_CODE_SKIP, null);
        assertEquals(LaunchActivity.LAUNCHER_STEP_GO_TO_DASHBOARD, launchPrefs.getInt("LAUNCHER_STEP", 0));
        assertEquals(DashboardActivity.class.getName(),
                AppHost.awaitStarted(launcher).getComponent().getClassName());
    }

    @Test
    public void rightOnTheLastPageStaysThere() throws Exception {
        // A two-page help built only from the layouts passed in HELP_CONTENT_INTS.
        Intent intent = new Intent(app, HelpActivity.class)
                .putExtra(HelpActivity.HELP_CONTENT_INTS, new int[]{R.layout.fragment_l2pa_3_dots, R.layout.fragment_l2pa_tap_print});
        HelpActivity help = (HelpActivity) AppHost.launch(intent);
        // The second right tap happens on the last page and must not move past it: the pager stays
        // on page 1.
        AppHost.click(help, R.id.right_image);
        AppHost.click(help, R.id.right_image);
        assertShown(help, 1, R.id.left_image, R.id.done_btn);
    }

    /** The pager is on the page and, of the buttons, exactly the given ones are visible. */
    private static void assertShown(HelpActivity help, int page, int... visible) {
        assertEquals(page, help.mViewPager.getCurrentItem());
        // All four buttons are checked on every call, so any button not listed must be anything
        // but VISIBLE.
        int[] buttons = {R.id.skip_btn, R.id.left_image, R.id.right_image, R.id.done_btn};
        for (int button : buttons) {
            boolean expected = false;
            for (int id : visible) {
                // The OR keeps the result true once any listed id matches, so listing an id twice
                // changes nothing.
                expected |= id == button;
            }
            // The resource entry name is the failure message, so a mismatch names the button
            // involved.
            assertEquals(help.getResources().getResourceEntryName(button), expected,
                    help.findViewById(button).getVisibility() == View.VISIBLE);
        }
    }

    @After
    public void settle() throws Exception {
        // Lets pending background and looper work finish after each test.
        AppHost.settle();
    }
}
