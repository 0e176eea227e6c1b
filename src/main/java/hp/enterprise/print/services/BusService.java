/*
 * Long-running service that owns the lifetime of the app's event handlers. onCreate injects eight
 * collaborators from the application component and calls register() on each, and onDestroy calls
 * unregister() on them in the same order before super.onDestroy. It refuses binding by returning
 * null from onBind and returns START_STICKY from onStartCommand, so the registrations last as long
 * as the system keeps the service alive.
 */
package hp.enterprise.print.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import hp.enterprise.print.ble.BleManager;
import hp.enterprise.print.dagger.AndroidApplication;
import hp.enterprise.print.dagger.ApplicationComponent;
import hp.enterprise.print.eventing.DeadEventHandler;
import hp.enterprise.print.mpl.MplController;
import hp.enterprise.print.printer.PrinterManager;
import hp.enterprise.print.ui.controllers.OverlayController;
import hp.enterprise.print.util.Analytics;
import hp.enterprise.print.util.PSPChecker;

import javax.inject.Inject;

import timber.log.Timber;

public class BusService extends Service {

    @Inject
    protected Analytics mAnalytics;

    @Inject
    protected DeadEventHandler mDeadEventHandler;

    @Inject
    protected PrinterManager mPrinterManager;

    @Inject
    protected PSPChecker mPspChecker;

    @Inject
    protected PSPCallback mPSPCallback;

    @Inject
    protected OverlayController mOverlayController;

    @Inject
    protected BleManager mBleManager;

    @Inject
    protected MplController mMplController;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ((AndroidApplication) getApplication()).getApplicationComponent().inject(this);

        Timber.d("onCreate");

        // Must follow the inject call above, since every field is null until then.
        registerBusObjects();
    }

    @Override
    public void onDestroy() {
        Timber.d("onDestroy");

        // Runs before super.onDestroy, in the same order as registration rather than reversed.
        unregisterBusObjects();

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed. The intent may
        // then be null, which is harmless because it is ignored here.
        return START_STICKY;
    }

    private void registerBusObjects() {
        mPspChecker.register();
        mDeadEventHandler.register();
        mAnalytics.register();
        mPrinterManager.register();
        mOverlayController.register();
        mPSPCallback.register();
        mBleManager.register();
        mMplController.register();
    }

    private void unregisterBusObjects() {
        mPspChecker.unregister();
        mDeadEventHandler.unregister();
        mAnalytics.unregister();
        mPrinterManager.unregister();
        mOverlayController.unregister();
        mPSPCallback.unregister();
        mBleManager.unregister();
        mMplController.unregister();
    }

    /**
     * Looks the component up through the Application cast on every call, the same way onCreate
     * does.
     */
    protected ApplicationComponent getApplicationComponent() {
        return ((AndroidApplication) getApplication()).getApplicationComponent();
    }
}
