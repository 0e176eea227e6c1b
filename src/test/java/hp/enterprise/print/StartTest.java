/*
 * Starts the app's bus service, launches LaunchActivity as on a fresh install, and checks that it
 * starts ValuePropActivity for a result using LaunchActivity's value-proposition request code.
 */
package hp.enterprise.print;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import hp.enterprise.print.host.AppHost;
import hp.enterprise.print.ui.activities.LaunchActivity;
import hp.enterprise.print.ui.activities.ValuePropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshInstallLauncherOpensValueProposition() throws Exception {
        AppHost.startBusService();
        Activity launcher = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), LaunchActivity.class));

        // Reads the activity started with startActivityForResult, which also carries the request
        // code that is checked below.
        ShadowActivity.IntentForResult next = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(ValuePropActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(LaunchActivity.REQUEST_CODE_VALUE_PROP, next.requestCode);
    }
}
