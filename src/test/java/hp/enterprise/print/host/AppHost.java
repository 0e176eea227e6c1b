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

import com.hp.blediscover.BleDiscoveryService;

import hp.enterprise.print.services.BusService;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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

    /** Idles the main looper until the condition holds, waiting for the app's worker threads (5 s at most). */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Taps the view with the id. ButterKnife's listeners ignore taps until a post on the main
     * looper re-enables them (a static flag), so the looper is idled.
     */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static final AtomicInteger sPendingTasks = new AtomicInteger();

    /**
     * Waits until the app's AsyncTask work is done and runs what it posted to the main thread, so
     * no check started here answers later (5 s at most).
     */
    public static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        idleUntil(() -> sPendingTasks.get() == 0 && pool.getActiveCount() == 0);
        idle();
    }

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
