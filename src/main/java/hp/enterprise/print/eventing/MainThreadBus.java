package hp.enterprise.print.eventing;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

/**
 * An otto Bus that delivers every event on the main thread. A post made on the main thread is
 * delivered at once, before post returns, so consecutive posts keep their order. A post made on
 * any other thread is handed to the main looper and delivered there later.
 */
public class MainThreadBus extends Bus {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    MainThreadBus.super.post(event);
                }
            });
        }
    }
}
