/*
 * Dagger factory for PrinterManager. It holds the module and ten providers, one for each argument
 * of ApplicationModule.provideDeviceManager. Each get() asks every provider for a value in
 * argument order, calls the module, and turns a null result into a NullPointerException with a
 * fixed message. create is the static entry that wiring code uses to obtain the factory.
 * proxyProvideDeviceManager invokes the module with caller-supplied arguments, skipping both
 * providers and the null check. The fields, the constructor and create's parameters, and the
 * argument lists in get() and the proxy all follow the module method's parameter order, so a
 * change to that signature has to be applied to each of them.
 */
package hp.enterprise.print.dagger;

import android.content.Context;

import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import hp.enterprise.print.database.DatabaseHelper;
import hp.enterprise.print.mpl.MplController;
import hp.enterprise.print.printer.PSPIntentTranslator;
import hp.enterprise.print.printer.PrinterManager;
import hp.enterprise.print.ui.sort.NameDeviceSortDescending;
import hp.enterprise.print.ui.sort.PrintersNearMeDeviceSortComparator;
import hp.enterprise.print.util.AsyncCallback;
import hp.enterprise.print.util.SharedPreferencesWrapper;
import hp.enterprise.print.util.WifiBroadcastReceiver;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDeviceManagerFactory
    implements Factory<PrinterManager> {
  private final ApplicationModule module;
  /**
   * Each provider field feeds exactly one module argument. nameSortProvider and
   * printersNearMeSortProvider correspond to the module's deviceNameSort and
   * printersNearMeDeviceSort parameters.
   */
  private final Provider<Bus> busProvider;
  private final Provider<Context> contextProvider;
  private final Provider<PSPIntentTranslator> pSPIntentTranslatorProvider;
  private final Provider<SharedPreferencesWrapper> sharedPreferencesWrapperProvider;
  private final Provider<DatabaseHelper> databaseHelperProvider;
  private final Provider<AsyncCallback> asyncCallbackProvider;
  /**
   * The module binds MplController as a singleton that needs the bus, the parser, the client, the
   * database helper, the context and the async callback. Asking this provider may therefore build
   * that whole chain before PrinterManager exists.
   */
  private final Provider<MplController> mplControllerProvider;
  private final Provider<NameDeviceSortDescending> nameSortProvider;
  private final Provider<PrintersNearMeDeviceSortComparator> printersNearMeSortProvider;
  /**
   * Last argument in every list; it must stay in that position to match provideDeviceManager.
   */
  private final Provider<WifiBroadcastReceiver> wifiBroadcastReceiverProvider;

  public ApplicationModule_ProvideDeviceManagerFactory(
      ApplicationModule module,
      Provider<Bus> busProvider,
      Provider<Context> contextProvider,
      Provider<PSPIntentTranslator> pSPIntentTranslatorProvider,
      Provider<SharedPreferencesWrapper> sharedPreferencesWrapperProvider,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<AsyncCallback> asyncCallbackProvider,
      Provider<MplController> mplControllerProvider,
      Provider<NameDeviceSortDescending> nameSortProvider,
      Provider<PrintersNearMeDeviceSortComparator> printersNearMeSortProvider,
      Provider<WifiBroadcastReceiver> wifiBroadcastReceiverProvider) {
    // Checked only when assertions are enabled; otherwise a null provider shows up as a
    // NullPointerException on the matching get() call below.
    assert module != null;
    this.module = module;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert pSPIntentTranslatorProvider != null;
    this.pSPIntentTranslatorProvider = pSPIntentTranslatorProvider;
    assert sharedPreferencesWrapperProvider != null;
    this.sharedPreferencesWrapperProvider = sharedPreferencesWrapperProvider;
    assert databaseHelperProvider != null;
    this.databaseHelperProvider = databaseHelperProvider;
    assert asyncCallbackProvider != null;
    this.asyncCallbackProvider = asyncCallbackProvider;
    assert mplControllerProvider != null;
    this.mplControllerProvider = mplControllerProvider;
    assert nameSortProvider != null;
    this.nameSortProvider = nameSortProvider;
    assert printersNearMeSortProvider != null;
    this.printersNearMeSortProvider = printersNearMeSortProvider;
    assert wifiBroadcastReceiverProvider != null;
    this.wifiBroadcastReceiverProvider = wifiBroadcastReceiverProvider;
  }

  @Override
  public PrinterManager get() {
    // All ten providers are queried before provideDeviceManager runs. A failure while building any
    // dependency therefore surfaces here, and PrinterManager is never constructed.
    return Preconditions.checkNotNull(
        module.provideDeviceManager(
            busProvider.get(),
            contextProvider.get(),
            pSPIntentTranslatorProvider.get(),
            sharedPreferencesWrapperProvider.get(),
            databaseHelperProvider.get(),
            asyncCallbackProvider.get(),
            mplControllerProvider.get(),
            nameSortProvider.get(),
            printersNearMeSortProvider.get(),
            wifiBroadcastReceiverProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only forwards to the constructor, returning the factory typed as Factory<PrinterManager> so
   * callers need not name this class.
   */
  public static Factory<PrinterManager> create(
      ApplicationModule module,
      Provider<Bus> busProvider,
      Provider<Context> contextProvider,
      Provider<PSPIntentTranslator> pSPIntentTranslatorProvider,
      Provider<SharedPreferencesWrapper> sharedPreferencesWrapperProvider,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<AsyncCallback> asyncCallbackProvider,
      Provider<MplController> mplControllerProvider,
      Provider<NameDeviceSortDescending> nameSortProvider,
      Provider<PrintersNearMeDeviceSortComparator> printersNearMeSortProvider,
      Provider<WifiBroadcastReceiver> wifiBroadcastReceiverProvider) {
    return new ApplicationModule_ProvideDeviceManagerFactory(
        module,
        busProvider,
        contextProvider,
        pSPIntentTranslatorProvider,
        sharedPreferencesWrapperProvider,
        databaseHelperProvider,
        asyncCallbackProvider,
        mplControllerProvider,
        nameSortProvider,
        printersNearMeSortProvider,
        wifiBroadcastReceiverProvider);
  }

  /**
   * Proxies {@link
   * ApplicationModule#provideDeviceManager(Bus, Context, PSPIntentTranslator,
   * SharedPreferencesWrapper, DatabaseHelper, AsyncCallback, MplController,
   * NameDeviceSortDescending, PrintersNearMeDeviceSortComparator, WifiBroadcastReceiver)}.
   */
  public static PrinterManager proxyProvideDeviceManager(
      ApplicationModule instance,
      Bus bus,
      Context context,
      PSPIntentTranslator pSPIntentTranslator,
      SharedPreferencesWrapper sharedPreferencesWrapper,
      DatabaseHelper databaseHelper,
      AsyncCallback asyncCallback,
      MplController mplController,
      NameDeviceSortDescending nameSort,
      PrintersNearMeDeviceSortComparator printersNearMeSort,
      WifiBroadcastReceiver wifiBroadcastReceiver) {
    // Returns the module's result as is, so a null would pass through here where get() would
    // throw.
    return instance.provideDeviceManager(
        bus,
        context,
        pSPIntentTranslator,
        sharedPreferencesWrapper,
        databaseHelper,
        asyncCallback,
        mplController,
        nameSort,
        printersNearMeSort,
        wifiBroadcastReceiver);
  }
}
