/*
 * Supplies the application-level bindings for ApplicationComponent. The @Singleton providers (bus,
 * PrinterManager, MplController, view pool, plugin Messenger, persisted BLE parser, BleDiscovery
 * and the Context) are built once per component. The @ForApplication context and OkHttpClient run
 * again for every request. PrinterManager is also returned as both IExtensionServiceCallback and
 * IBleCallback, so callers of either interface reach the same object.
 */
package hp.enterprise.print.dagger;

import android.content.Context;
import android.os.Messenger;
import android.support.v7.widget.RecyclerView;

import com.hp.blediscover.BleDiscovery;
import com.hp.blediscover.BleOptions;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.otto.Bus;

import dagger.Module;
import dagger.Provides;

import hp.enterprise.print.ble.HpPersistedBleParser;
import hp.enterprise.print.database.DatabaseHelper;
import hp.enterprise.print.eventing.IBleCallback;
import hp.enterprise.print.eventing.IExtensionServiceCallback;
import hp.enterprise.print.eventing.MainThreadBus;
import hp.enterprise.print.mpl.MplController;
import hp.enterprise.print.mpl.MplReaderClient;
import hp.enterprise.print.mpl.MplServiceParser;
import hp.enterprise.print.printer.PSPIntentTranslator;
import hp.enterprise.print.printer.PrinterManager;
import hp.enterprise.print.services.ExtensionServiceHandler;
import hp.enterprise.print.ui.sort.NameDeviceSortDescending;
import hp.enterprise.print.ui.sort.PrintersNearMeDeviceSortComparator;
import hp.enterprise.print.util.AsyncCallback;
import hp.enterprise.print.util.SharedPreferencesWrapper;
import hp.enterprise.print.util.WifiBroadcastReceiver;

import java.util.concurrent.TimeUnit;

import javax.inject.Named;
import javax.inject.Singleton;

@Module
public class ApplicationModule
{
    /**
     * Held for the module's lifetime and returned as the unqualified Context binding.
     */
    private final AndroidApplication application;

    public ApplicationModule( AndroidApplication application )
    {
        this.application = application;
    }

    @Provides
    @Singleton
    Context provideApplicationContext()
    {
        // Every unqualified Context injected from this graph is therefore the Application, never
        // an activity.
        return application;
    }

    @Provides @ForApplication
    Context providesContext()
    {
        // Unscoped, so getApplicationContext is called again at each injection point that asks for
        // a @ForApplication Context.
        return application.getApplicationContext();
    }

    @Provides
    @Singleton
    Bus provideBus()
    {
        // One bus for the whole app, so every subscriber and poster injected with Bus talks
        // through this instance.
        return new MainThreadBus();
    }

    @Provides
    @Singleton
    PrinterManager provideDeviceManager( Bus bus, Context context, PSPIntentTranslator pspIntentTranslator,
                                         SharedPreferencesWrapper sharedPreferencesWrapper, DatabaseHelper databaseHelper,
                                         AsyncCallback asyncCallback, MplController mplController, NameDeviceSortDescending deviceNameSort,
                                         PrintersNearMeDeviceSortComparator printersNearMeDeviceSort, WifiBroadcastReceiver wifiBroadcastReceiver )
    {
        // Built once, and both callback providers below return this same object.
        return new PrinterManager( bus, context, pspIntentTranslator, sharedPreferencesWrapper, databaseHelper,
                                   asyncCallback, mplController, deviceNameSort, printersNearMeDeviceSort,
                                   wifiBroadcastReceiver );
    }

    @Provides
    @Singleton
    MplController provideMplController( Bus bus, MplServiceParser mplResponseParser, MplReaderClient mplClient,
                                        DatabaseHelper databaseHelper, Context context, AsyncCallback asyncCallback )
    {
        return new MplController( bus, mplResponseParser, mplClient, databaseHelper, context, asyncCallback );
    }

    @Provides
    @Singleton
    RecyclerView.RecycledViewPool provideRecycledViewPool()
    {
        // A single pool, shared by every RecyclerView it is assigned to, so view holders can be
        // reused across those lists.
        return new RecyclerView.RecycledViewPool();
    }

    @Provides
    @Named("pluginMessenger")
    @Singleton
    Messenger provideMessenger( ExtensionServiceHandler extensionServiceHandler )
    {
        // Messages sent through this Messenger are delivered to ExtensionServiceHandler. Injection
        // sites must use the same "pluginMessenger" qualifier or Dagger finds no binding.
        return new Messenger( extensionServiceHandler );
    }

    @Provides
    @Singleton
    HpPersistedBleParser provideHpPersistedBleParser( DatabaseHelper databaseHelper )
    {
        // 1 * 7 * 24 = 168 hours, and the long literal keeps the product in long arithmetic.
        long ttlHours = 1L * 7 * 24;    // 1 week.
        return new HpPersistedBleParser( databaseHelper, ttlHours );
    }

    @Provides
    @Singleton
    IExtensionServiceCallback provideESCallback( PrinterManager printerManager )
    {
        // No new object: the PrinterManager singleton is handed out as the extension-service
        // callback.
        return printerManager;
    }

    @Provides
    @Singleton
    IBleCallback provideBleCallback( PrinterManager printerManager )
    {
        // Same PrinterManager instance again, this time as the BLE callback.
        return printerManager;
    }

    @Provides
    @Singleton
    BleDiscovery provideBleDiscovery( Context context, HpPersistedBleParser hpPersistedBleParser )
    {
        // The options are set before the instance is returned, so no injected caller sees
        // BleDiscovery without the persisted parser and these timings.
        BleDiscovery bleDiscovery = new BleDiscovery(context);
        BleOptions options = new BleOptions.Builder()
                .addParser( hpPersistedBleParser )
                .setDiscoveryTimeout( 15000L )   // 15 seconds.
                .setUpdatePeriod( 2500L )        // 2.5 seconds.
                .setDistanceNear( 10.0 )
                .build();
        bleDiscovery.setOptions( options );
        return bleDiscovery;
    }

    @Provides
    OkHttpClient provideOkHttpClient()
    {
        // Unscoped: each injection gets a new client with its own 10-second connect timeout.
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout( 10L, TimeUnit.SECONDS );
        return client;
    }
}
