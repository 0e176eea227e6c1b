package hp.enterprise.print.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.hp.blediscover.BleDiscoveryService;

import hp.enterprise.print.services.BusService;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;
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

    /** Idles the main looper until the condition holds, waiting for the app's worker threads (10 s at most). */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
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
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle() && pool.getActiveCount() == 0
                    && sPendingTasks.get() == 0;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
            quiet = idle ? quiet + 1 : 0;
        }
    }

    /** The system's part while an activity the given one started is shown: the given one pauses. */
    public static void cover(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
    }

    /** The system's part when the user comes back to a covered activity: it resumes. */
    public static void uncover(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        idle();
    }

    /** The system's part when a started activity ends: its result goes back, then the caller resumes. */
    public static void returnResult(Activity to, Intent started, int resultCode, Intent data) {
        shadowOf(to).receiveResult(started, resultCode, data);
        uncover(to);
    }

    /** Taps the view with the id, as click(View) does. */
    public static boolean click(Activity activity, int id) throws ReflectiveOperationException {
        return click(activity.findViewById(id));
    }

    private static final AtomicInteger sPendingTasks = new AtomicInteger();

    /**
     * startBusService() once the work an earlier test left running has ended (what it started is
     * forgotten), then waits for the service's start-up checks. From here on settle() counts each
     * AsyncTask of the app (they still run on the pool) until it has posted its result.
     */
    public static BusService startBusServiceSettled() throws InterruptedException {
        settle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            sPendingTasks.incrementAndGet();
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    sPendingTasks.decrementAndGet();
                }
            });
        });
        BusService service = startBusService();
        settle();
        return service;
    }

    /** Idles until the activity asks for another one, and returns that Intent (null after 5 s). */
    public static Intent awaitStarted(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = nextStarted(from)) != null);
        return next[0];
    }
}
