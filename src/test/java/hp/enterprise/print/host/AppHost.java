package hp.enterprise.print.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.hp.blediscover.BleDiscoveryService;

import hp.enterprise.print.services.BusService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * Plays the Android system for runs and tests: it creates the started BusService, starts the
 * activities that the app asks for and takes pictures of what is shown.
 */
public final class AppHost {
    private AppHost() {
    }

    /**
     * AndroidApplication.onCreate asks for BusService; Robolectric only records that, so it is
     * created here. Binds to BleDiscoveryService reach the real service, as the system's would.
     */
    public static BusService startBusService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent ble = new Intent(app, BleDiscoveryService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(ble, ble.getComponent(),
                Robolectric.buildService(BleDiscoveryService.class, ble).create().get().onBind(ble));
        Intent start = shadowOf(app).getNextStartedService();
        return Robolectric.buildService(BusService.class, start).create().startCommand(0, 1).get();
    }

    /** Starts the activity that the intent names, resumed and visible, as the system does. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The next activity that the given one asked for, or null. */
    public static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the activity's window into target/screens/NAME.png (needs native graphics). */
    public static File screenshot(Activity activity, String name) throws IOException {
        return screenshot(activity.getWindow().getDecorView(), name);
    }

    public static File screenshot(View view, String name) throws IOException {
        idle();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The overlay windows the app added through the WindowManager, oldest first. */
    public static List<View> overlayWindows() {
        Object windowManager = RuntimeEnvironment.getApplication().getSystemService(WindowManager.class);
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }

    /** Lets the app's worker threads and its main thread run until done holds (at most 10 s). */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        idle();
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /**
     * Clicks the view. ButterKnife's click listeners take one click per main-loop pass and re-arm
     * through a posted Runnable; a click at the end of an earlier test leaves them disarmed once
     * that test's looper is dropped, so they are re-armed first.
     */
    public static boolean click(View view) throws ReflectiveOperationException {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        boolean clicked = view.performClick();
        idle();
        return clicked;
    }

    /** The view with this id in the newest overlay window that has one, or null. */
    public static View findInOverlay(int id) {
        List<View> windows = overlayWindows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View found = windows.get(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Lets the app's worker threads (AsyncTask pool, Rx schedulers), delayed posts and animations
     * finish: advances the main looper's clock in 100 ms steps until it has been quiet for 1 s.
     */
    public static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int quiet = 0, step = 0; quiet < 10 && step < 200; step++) {
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle() && pool.getActiveCount() == 0;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
            quiet = idle ? quiet + 1 : 0;
        }
    }
}
