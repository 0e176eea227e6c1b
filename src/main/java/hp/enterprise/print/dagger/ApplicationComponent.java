/*
 * Declares the application-wide singleton graph built from ApplicationModule. Its provision
 * methods are the only bindings that ActivityComponent, which depends on it, can see. Its inject
 * methods fill the fields of services, a receiver, custom views, adapters and one activity.
 * AndroidApplication builds one instance, so @Singleton bindings are created once for the app.
 */
package hp.enterprise.print.dagger;

import com.squareup.otto.Bus;

import dagger.Component;

import hp.enterprise.print.ble.BluetoothAdapterWrapper;
import hp.enterprise.print.receiver.ConfigReceiver;
import hp.enterprise.print.services.BusService;
import hp.enterprise.print.services.ExtensionService;
import hp.enterprise.print.ui.activities.MplQrCodeActivity;
import hp.enterprise.print.ui.activities.rotationcontainer.QrRotationContainer;
import hp.enterprise.print.ui.activities.rotationcontainer.ShareRotationContainer;
import hp.enterprise.print.ui.controllers.OverlayController;
import hp.enterprise.print.ui.custom.SearchBar;
import hp.enterprise.print.ui.custom.SearchBarMin;
import hp.enterprise.print.ui.fragments.MplEntryRecyclerAdapter;
import hp.enterprise.print.ui.views.PagerAdapterTab;
import hp.enterprise.print.ui.views.RecyclerAdapterPrinterEntry;
import hp.enterprise.print.ui.views.RecyclerAdapterPrinterGroup;
import hp.enterprise.print.ui.views.TabMain;
import hp.enterprise.print.ui.views.TabSearch;
import hp.enterprise.print.ui.views.ViewDiscovery;
import hp.enterprise.print.ui.views.ViewEula;
import hp.enterprise.print.ui.views.ViewMinimizedPrinter;
import hp.enterprise.print.ui.views.ViewPrinterSelected;
import hp.enterprise.print.util.AsyncCallback;
import hp.enterprise.print.util.PermissionsManager;
import hp.enterprise.print.util.SharedPreferencesWrapper;

import javax.inject.Singleton;

@Singleton
@Component(modules = { ApplicationModule.class })
public interface ApplicationComponent
{
    // Returns the single MainThreadBus. Exposing it here is what lets activity-injected code
    // receive the same bus.
    Bus bus();
    // AsyncCallback, PermissionsManager and the two wrappers below are not provided by
    // ApplicationModule, so Dagger builds them through their own injectable constructors.
    AsyncCallback asyncCallback();

    PermissionsManager permissionsManager();
    BluetoothAdapterWrapper bluetoothAdapterWrapper();
    SharedPreferencesWrapper sharedPreferencesWrapper();

    // The rotation containers also have no provides method in ApplicationModule; they are
    // constructor-injected and exposed so activity injection can reach them.
    QrRotationContainer getQrRotationContainer();
    ShareRotationContainer getShareRotationContainer();

    // Each inject method fills @Inject fields of an object created elsewhere. The argument's
    // static type must match the class whose fields are to be set.
    void inject( BusService busService );
    void inject( ExtensionService extensionService );

    void inject( ConfigReceiver configReceiver );

    void inject( ViewDiscovery viewDiscovery );

    void inject( TabMain tabMain );

    void inject( TabSearch tabSearch );

    void inject( SearchBarMin searchBarMin );

    void inject( RecyclerAdapterPrinterGroup printerGroupRecyclerAdapter );

    void inject( RecyclerAdapterPrinterEntry printerEntryRecyclerAdapter );

    void inject( SearchBar searchBar );

    void inject( PagerAdapterTab tabPagerAdapter );

    void inject( ViewPrinterSelected viewPrinterSelected );

    void inject( OverlayController overlayController );

    void inject( ViewEula viewEula );

    void inject( MplEntryRecyclerAdapter mplEntryRecyclerAdapter);

    // This overload sees only application bindings, unlike the one on ActivityComponent.
    void inject(MplQrCodeActivity mplQrCodeActivity);

    void inject(ViewMinimizedPrinter viewMinPrinter);

}
