/*
 * Runs first-launch onboarding. LaunchActivity starts a value proposition screen, whose Next
 * button opens EulaActivity, and its terms page records acceptance in LAUNCH_PREFS. The terms page
 * then returns a success code that travels back up the chain until the launcher starts
 * ActivityPreCheck. Each activity is launched on its own, so results are passed back by hand with
 * receiveResult and AppHost.returnResult. The second test opens the privacy and licence pages from
 * inside the terms screen, and PreCheckTest.shown reports which fragment is on screen.
 */
package hp.enterprise.print.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;

import hp.enterprise.print.R;
import hp.enterprise.print.host.AppHost;
import hp.enterprise.print.ui.fragments.EulaFragment;
import hp.enterprise.print.ui.fragments.PrivacyFragment;
import hp.enterprise.print.ui.fragments.TermsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnboardingTest {

    @Test
    public void onboardingGate() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppHost.startBusServiceSettled();
        Activity launcher = AppHost.launch(new Intent(app, LaunchActivity.class));
        Intent toValueProp = AppHost.nextStarted(launcher);
        // Hides the launcher so the next screen can be launched in front of it.
        AppHost.cover(launcher);

        Activity valueProp = AppHost.launch(toValueProp);
        AppHost.screenshot(valueProp, "onboarding-value-prop");
        AppHost.click(valueProp, R.id.next_btn);
        Intent toEula = AppHost.nextStarted(valueProp);
        assertEquals(EulaActivity.class.getName(), toEula.getComponent().getClassName());

        AppCompatActivity eula = (AppCompatActivity) AppHost.launch(toEula);
        assertTrue(PreCheckTest.shown(eula) instanceof TermsFragment);
        AppHost.screenshot(eula, "onboarding-terms");
        // Tapping the analytics checkbox before Next leaves analytics accepted but not opted in.
        AppHost.click(eula, R.id.analytics_checkbox);
        AppHost.click(eula, R.id.eula_next_button);

        assertTrue(eula.isFinishing());
        assertEquals(LaunchActivity.EULA_REQUEST_SUCCESS, shadowOf(eula).getResultCode());
        SharedPreferences prefs = app.getSharedPreferences("LAUNCH_PREFS", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("HAS_ACCEPTED_HP_EULA_AND_ANALYTICS", false));
        assertTrue(prefs.getBoolean("HAS_ACCEPTED_EULA", false));
        assertTrue(prefs.getBoolean("HAS_ACCEPTED_HP_ANALYTICS", false));
        // The default here is true, so a false reading proves a false value was stored, not that
        // the key is missing.
        assertFalse(prefs.getBoolean("KEY_HP_ANALYTICS_OPTED_IN", true));

        // The value proposition screen receives the terms result and finishes; its own result code
        // is then returned to the launcher.
        shadowOf(valueProp).receiveResult(toEula, shadowOf(eula).getResultCode(), null);
        assertTrue(valueProp.isFinishing());
        AppHost.returnResult(launcher, toValueProp, shadowOf(valueProp).getResultCode(), null);
        assertEquals(ActivityPreCheck.class.getName(), AppHost.awaitStarted(launcher).getComponent().getClassName());
    }

    @Test
    public void learnMoreAndLicenceOpenInsideTheTermsScreen() throws Exception {
        AppHost.startBusServiceSettled();
        AppCompatActivity eula = (AppCompatActivity) AppHost.launch(
                new Intent(RuntimeEnvironment.getApplication(), EulaActivity.class));

        AppHost.click(eula, R.id.eula_learn_more_textview);
        assertTrue(PreCheckTest.shown(eula) instanceof PrivacyFragment);
        // Opened from learn more, the privacy page gets SHOW_ANALYTICS set to false.
        assertFalse(PreCheckTest.shown(eula).getArguments().getBoolean(PrivacyFragment.SHOW_ANALYTICS));
        AppHost.screenshot(eula, "onboarding-privacy");

        // Back pops the privacy page so the licence link on the terms page can be clicked.
        eula.onBackPressed();
        AppHost.idle();
        AppHost.click(eula, R.id.eula_link_tv);
        assertTrue(PreCheckTest.shown(eula) instanceof EulaFragment);
        AppHost.screenshot(eula, "onboarding-licence");
    }

    @After
    public void settle() throws Exception {
        // Lets pending background and looper work finish after each test.
        AppHost.settle();
    }
}
