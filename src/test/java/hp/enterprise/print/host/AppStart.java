package hp.enterprise.print.host;

import android.app.Activity;
import android.content.Intent;

import hp.enterprise.print.ui.activities.LaunchActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric (README "Run"): the application from the manifest, its
 * BusService, the launcher activity, then each activity that the one shown asks for. It prints
 * the screens it opened and writes a picture of each under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppStart.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        AppHost.startBusService();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), LaunchActivity.class);
        for (int step = 0; intent != null && step < 4; step++) {
            Activity shown = AppHost.launch(intent);
            String name = shown.getClass().getSimpleName();
            System.out.println("opened " + name + ", picture " + AppHost.screenshot(shown, name));
            intent = AppHost.nextStarted(shown);
        }
    }
}
