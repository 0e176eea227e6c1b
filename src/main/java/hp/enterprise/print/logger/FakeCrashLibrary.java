package hp.enterprise.print.logger;

import android.util.Log;

/**
 * Stands in for a crash-reporting library: everything it is given goes to the device log, and
 * nothing is sent anywhere.
 */
public final class FakeCrashLibrary {
    private static final String TAG = "FakeCrashLibrary";

    private FakeCrashLibrary() {
        throw new AssertionError("No instances.");
    }

    public static void log(int priority, String tag, String message) {
        Log.println(priority, tag != null ? tag : TAG, message);
    }

    public static void logWarning(Throwable t) {
        Log.w(TAG, "Non-fatal warning", t);
    }

    public static void logError(Throwable t) {
        Log.e(TAG, "Non-fatal error", t);
    }
}
