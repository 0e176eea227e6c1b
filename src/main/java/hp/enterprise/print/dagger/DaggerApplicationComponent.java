/*
 * Wires the application's object graph: a builder takes an ApplicationModule, the private
 * constructor runs initialize once, and initialize links each factory to the providers it depends
 * on, so objects are built lazily when first requested. Providers wrapped in DoubleCheck build
 * their object once and return that same instance afterwards, so the bus, database helper, printer
 * manager, MPL controller and the other wrapped types are shared by every consumer. Unwrapped
 * providers build a new object on each get(). The inject methods fill the fields of objects
 * created elsewhere, such as views, services and adapters, and the accessor methods hand single
 * objects to code outside the graph.
 */
package hp.enterprise.print.dagger;

import android.content.Context;
import android.os.Messenger;
import android.support.v7.widget.RecyclerView;

import com.hp.blediscover.BleDiscovery;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import hp.enterprise.print.ble.BleManager;
import hp.enterprise.print.ble.BleManager_Factory;
import hp.enterprise.print.ble.BluetoothAdapterWrapper;
import hp.enterprise.print.ble.BluetoothAdapterWrapper_Factory;
import hp.enterprise.print.ble.HpPersistedBleParser;
import hp.enterprise.print.database.DatabaseHelper;
import hp.enterprise.print.database.DatabaseHelper_Factory;
import hp.enterprise.print.eventing.DeadEventHandler;
import hp.enterprise.print.eventing.DeadEventHandler_Factory;
import hp.enterprise.print.eventing.IBleCallback;
import hp.enterprise.print.eventing.IExtensionServiceCallback;
import hp.enterprise.print.mpl.MplController;
import hp.enterprise.print.mpl.MplReaderClient;
import hp.enterprise.print.mpl.MplReaderClient_Factory;
import hp.enterprise.print.mpl.MplServiceParser;
import hp.enterprise.print.mpl.MplServiceParser_Factory;
import hp.enterprise.print.printer.PSPIntentTranslator;
import hp.enterprise.print.printer.PSPIntentTranslator_Factory;
import hp.enterprise.print.printer.PrinterManager;
import hp.enterprise.print.receiver.ConfigReceiver;
import hp.enterprise.print.receiver.ConfigReceiver_MembersInjector;
import hp.enterprise.print.services.BusService;
import hp.enterprise.print.services.BusService_MembersInjector;
import hp.enterprise.print.services.ExtensionService;
import hp.enterprise.print.services.ExtensionServiceHandler;
import hp.enterprise.print.services.ExtensionServiceHandler_Factory;
import hp.enterprise.print.services.ExtensionService_MembersInjector;
import hp.enterprise.print.services.PSPCallback;
import hp.enterprise.print.services.PSPCallback_Factory;
import hp.enterprise.print.ui.activities.MplQrCodeActivity;
import hp.enterprise.print.ui.activities.MplQrCodeActivity_MembersInjector;
import hp.enterprise.print.ui.activities.rotationcontainer.QrRotationContainer;
import hp.enterprise.print.ui.activities.rotationcontainer.QrRotationContainer_Factory;
import hp.enterprise.print.ui.activities.rotationcontainer.ShareRotationContainer;
import hp.enterprise.print.ui.activities.rotationcontainer.ShareRotationContainer_Factory;
import hp.enterprise.print.ui.controllers.OverlayController;
import hp.enterprise.print.ui.controllers.OverlayController_Factory;
import hp.enterprise.print.ui.custom.SearchBar;
import hp.enterprise.print.ui.custom.SearchBarMin;
import hp.enterprise.print.ui.custom.SearchBarMin_MembersInjector;
import hp.enterprise.print.ui.custom.SearchBar_MembersInjector;
import hp.enterprise.print.ui.fragments.MplEntryRecyclerAdapter;
import hp.enterprise.print.ui.fragments.MplEntryRecyclerAdapter_MembersInjector;
import hp.enterprise.print.ui.sort.IpDeviceSortAscending;
import hp.enterprise.print.ui.sort.IpDeviceSortAscending_Factory;
import hp.enterprise.print.ui.sort.LocationAdvancedDeviceSort;
import hp.enterprise.print.ui.sort.LocationAdvancedDeviceSort_Factory;
import hp.enterprise.print.ui.sort.NameDeviceSortAscending;
import hp.enterprise.print.ui.sort.NameDeviceSortAscending_Factory;
import hp.enterprise.print.ui.sort.NameDeviceSortDescending;
import hp.enterprise.print.ui.sort.NameDeviceSortDescending_Factory;
import hp.enterprise.print.ui.sort.PrintersNearMeDeviceSortComparator;
import hp.enterprise.print.ui.sort.PrintersNearMeDeviceSortComparator_Factory;
import hp.enterprise.print.ui.sort.RecommendedDeviceSort;
import hp.enterprise.print.ui.sort.RecommendedDeviceSort_Factory;
import hp.enterprise.print.ui.sort.SpinnerSortAdapter;
import hp.enterprise.print.ui.sort.SpinnerSortAdapter_Factory;
import hp.enterprise.print.ui.views.PagerAdapterTab;
import hp.enterprise.print.ui.views.PagerAdapterTab_Factory;
import hp.enterprise.print.ui.views.RecyclerAdapterPrinterEntry;
import hp.enterprise.print.ui.views.RecyclerAdapterPrinterEntry_MembersInjector;
import hp.enterprise.print.ui.views.RecyclerAdapterPrinterGroup;
import hp.enterprise.print.ui.views.RecyclerAdapterPrinterGroup_MembersInjector;
import hp.enterprise.print.ui.views.TabMain;
import hp.enterprise.print.ui.views.TabMain_Factory;
import hp.enterprise.print.ui.views.TabMain_MembersInjector;
import hp.enterprise.print.ui.views.TabSearch;
import hp.enterprise.print.ui.views.TabSearch_Factory;
import hp.enterprise.print.ui.views.TabSearch_MembersInjector;
import hp.enterprise.print.ui.views.ViewDiscovery;
import hp.enterprise.print.ui.views.ViewDiscovery_MembersInjector;
import hp.enterprise.print.ui.views.ViewEula;
import hp.enterprise.print.ui.views.ViewEula_MembersInjector;
import hp.enterprise.print.ui.views.ViewMinimizedPrinter;
import hp.enterprise.print.ui.views.ViewMinimizedPrinter_MembersInjector;
import hp.enterprise.print.ui.views.ViewPrinterSelected;
import hp.enterprise.print.ui.views.ViewPrinterSelected_MembersInjector;
import hp.enterprise.print.util.Analytics;
import hp.enterprise.print.util.Analytics_Factory;
import hp.enterprise.print.util.AsyncCallback;
import hp.enterprise.print.util.AsyncCallback_Factory;
import hp.enterprise.print.util.PSPChecker;
import hp.enterprise.print.util.PSPChecker_Factory;
import hp.enterprise.print.util.PermissionsManager;
import hp.enterprise.print.util.PermissionsManager_Factory;
import hp.enterprise.print.util.PicassoWrapper;
import hp.enterprise.print.util.PicassoWrapper_Factory;
import hp.enterprise.print.util.SharedPreferencesWrapper;
import hp.enterprise.print.util.SharedPreferencesWrapper_Factory;
import hp.enterprise.print.util.WifiBroadcastReceiver;
import hp.enterprise.print.util.WifiBroadcastReceiver_Factory;

import javax.inject.Provider;

/**
 * Holds one provider or members injector per binding. Every field is assigned once inside
 * initialize and never reassigned, so every method relies on the constructor having completed.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Cached, so every consumer and bus() share one Bus; events posted by one component can
   * therefore reach subscribers registered by another.
   */
  private Provider<Bus> provideBusProvider;
  /**
   * Cached application Context from the module, passed to most factories. It is separate from
   * providesContextProvider, which is not cached and feeds only PSPChecker and Analytics.
   */
  private Provider<Context> provideApplicationContextProvider;
  private Provider<PicassoWrapper> picassoWrapperProvider;
  private Provider<PSPIntentTranslator> pSPIntentTranslatorProvider;
  private Provider<DatabaseHelper> databaseHelperProvider;
  private Provider<AsyncCallback> asyncCallbackProvider;
  private Provider<MplServiceParser> mplServiceParserProvider;
  /**
   * Not wrapped in DoubleCheck, so each get() asks the module again; MplReaderClient is its only
   * consumer here.
   */
  private Provider<OkHttpClient> provideOkHttpClientProvider;
  private Provider<MplReaderClient> mplReaderClientProvider;
  private Provider<MplController> provideMplControllerProvider;
  private Provider<NameDeviceSortDescending> nameDeviceSortDescendingProvider;
  private Provider<PrintersNearMeDeviceSortComparator>
      printersNearMeDeviceSortComparatorProvider;
  private Provider<WifiBroadcastReceiver> wifiBroadcastReceiverProvider;
  /**
   * Cached PrinterManager with the widest dependency set. TabSearch, TabMain, the
   * extension-service callback, the BLE callback and BusService all receive this same instance.
   */
  private Provider<PrinterManager> provideDeviceManagerProvider;
  private Provider<RecyclerView.RecycledViewPool> provideRecycledViewPoolProvider;
  private Provider<NameDeviceSortAscending> nameDeviceSortAscendingProvider;
  /**
   * Used both by tabSearchProvider after constructing a TabSearch and by inject(TabSearch) for an
   * instance created elsewhere, so both paths fill the same fields.
   */
  private MembersInjector<TabSearch> tabSearchMembersInjector;
  private Provider<TabSearch> tabSearchProvider;
  private Provider<BluetoothAdapterWrapper> bluetoothAdapterWrapperProvider;
  private Provider<PermissionsManager> permissionsManagerProvider;
  private MembersInjector<TabMain> tabMainMembersInjector;
  private Provider<TabMain> tabMainProvider;
  /**
   * Not cached, and neither are tabSearchProvider and tabMainProvider, so no TabSearch, TabMain or
   * pager adapter instance is shared through these providers.
   */
  private Provider<PagerAdapterTab> pagerAdapterTabProvider;
  private MembersInjector<ViewDiscovery> viewDiscoveryMembersInjector;
  private MembersInjector<ViewPrinterSelected> viewPrinterSelectedMembersInjector;
  private MembersInjector<ViewMinimizedPrinter> viewMinimizedPrinterMembersInjector;
  private MembersInjector<ViewEula> viewEulaMembersInjector;
  private Provider<IExtensionServiceCallback> provideESCallbackProvider;
  private Provider<ExtensionServiceHandler> extensionServiceHandlerProvider;
  private Provider<Messenger> provideMessengerProvider;
  private MembersInjector<ExtensionService> extensionServiceMembersInjector;
  /**
   * Not cached: each get() asks the module for a Context instead of reusing the cached one above.
   */
  private Provider<Context> providesContextProvider;
  private Provider<PSPChecker> pSPCheckerProvider;
  private Provider<DeadEventHandler> deadEventHandlerProvider;
  private Provider<Analytics> analyticsProvider;
  private Provider<PSPCallback> pSPCallbackProvider;
  private Provider<OverlayController> overlayControllerProvider;
  private Provider<HpPersistedBleParser> provideHpPersistedBleParserProvider;
  private Provider<BleDiscovery> provideBleDiscoveryProvider;
  private Provider<IBleCallback> provideBleCallbackProvider;
  private Provider<BleManager> bleManagerProvider;
  private MembersInjector<BusService> busServiceMembersInjector;
  private MembersInjector<ConfigReceiver> configReceiverMembersInjector;
  private MembersInjector<RecyclerAdapterPrinterEntry>
      recyclerAdapterPrinterEntryMembersInjector;
  private MembersInjector<MplEntryRecyclerAdapter> mplEntryRecyclerAdapterMembersInjector;
  private Provider<RecommendedDeviceSort> recommendedDeviceSortProvider;
  private Provider<IpDeviceSortAscending> ipDeviceSortAscendingProvider;
  private Provider<LocationAdvancedDeviceSort> locationAdvancedDeviceSortProvider;
  private Provider<SpinnerSortAdapter> spinnerSortAdapterProvider;
  private MembersInjector<SearchBar> searchBarMembersInjector;
  private Provider<QrRotationContainer> qrRotationContainerProvider;
  private MembersInjector<MplQrCodeActivity> mplQrCodeActivityMembersInjector;
  private MembersInjector<SearchBarMin> searchBarMinMembersInjector;
  private Provider<ShareRotationContainer> shareRotationContainerProvider;
  private MembersInjector<RecyclerAdapterPrinterGroup> recyclerAdapterPrinterGroupMembersInjector;
  /**
   * Reached only through Builder.build(), which never passes null. The assert runs only when
   * assertions are enabled.
   */
  private DaggerApplicationComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  /**
   * Callers must set a module through applicationModule() before calling build(), otherwise
   * build() throws.
   */
  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Assigns fields in dependency order. Each factory captures the provider references as they are
   * at that moment, so a provider must be assigned before any line that passes it on. Moving the
   * Bus assignment below the MPL controller line, for example, would hand that factory a null
   * provider. Nothing is built here: objects are created only when a get() or injectMembers call
   * runs.
   */
  private void initialize(final Builder builder) {  
    // DoubleCheck makes the first get() call the module and then return that same Bus on later
    // calls, locking so that concurrent first calls still yield a single instance.
    this.provideBusProvider = DoubleCheck.provider(ApplicationModule_ProvideBusFactory.create(builder.applicationModule));
    this.provideApplicationContextProvider = DoubleCheck.provider(ApplicationModule_ProvideApplicationContextFactory.create(builder.applicationModule));
    // Not cached, so each consumer that pulls from picassoWrapperProvider may receive its own
    // PicassoWrapper.
    this.picassoWrapperProvider = PicassoWrapper_Factory.create(provideApplicationContextProvider);
    this.pSPIntentTranslatorProvider = DoubleCheck.provider(PSPIntentTranslator_Factory.create());
    // The noOp injector performs no field injection after construction, so DatabaseHelper gets
    // everything through its factory's constructor arguments.
    this.databaseHelperProvider = DoubleCheck.provider(DatabaseHelper_Factory.create(MembersInjectors.<DatabaseHelper>noOp(), provideApplicationContextProvider));
    this.asyncCallbackProvider = DoubleCheck.provider(AsyncCallback_Factory.create());
    this.mplServiceParserProvider = DoubleCheck.provider(MplServiceParser_Factory.create());
    this.provideOkHttpClientProvider = ApplicationModule_ProvideOkHttpClientFactory.create(builder.applicationModule);
    this.mplReaderClientProvider = DoubleCheck.provider(MplReaderClient_Factory.create(provideOkHttpClientProvider));
    // The module builds the MplController from the bus, parser, reader client, database helper,
    // context and async callback. Caching means PrinterManager and BusService share one
    // controller.
    this.provideMplControllerProvider = DoubleCheck.provider(ApplicationModule_ProvideMplControllerFactory.create(builder.applicationModule, provideBusProvider, mplServiceParserProvider, mplReaderClientProvider, databaseHelperProvider, provideApplicationContextProvider, asyncCallbackProvider));
    this.nameDeviceSortDescendingProvider = DoubleCheck.provider(NameDeviceSortDescending_Factory.create(MembersInjectors.<NameDeviceSortDescending>noOp(), provideApplicationContextProvider));
    this.printersNearMeDeviceSortComparatorProvider = DoubleCheck.provider(PrintersNearMeDeviceSortComparator_Factory.create(MembersInjectors.<PrintersNearMeDeviceSortComparator>noOp(), provideApplicationContextProvider));
    // Not cached: each get() yields a new WifiBroadcastReceiver.
    this.wifiBroadcastReceiverProvider = WifiBroadcastReceiver_Factory.create(MembersInjectors.<WifiBroadcastReceiver>noOp());
    // SharedPreferencesWrapper_Factory.create() is passed here and in many later lines without
    // DoubleCheck. This matches sharedPreferencesWrapper(), which also builds a new wrapper on
    // each call.
    this.provideDeviceManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideDeviceManagerFactory.create(builder.applicationModule, provideBusProvider, provideApplicationContextProvider, pSPIntentTranslatorProvider, SharedPreferencesWrapper_Factory.create(), databaseHelperProvider, asyncCallbackProvider, provideMplControllerProvider, nameDeviceSortDescendingProvider, printersNearMeDeviceSortComparatorProvider, wifiBroadcastReceiverProvider));
    this.provideRecycledViewPoolProvider = DoubleCheck.provider(ApplicationModule_ProvideRecycledViewPoolFactory.create(builder.applicationModule));
    this.nameDeviceSortAscendingProvider = DoubleCheck.provider(NameDeviceSortAscending_Factory.create(MembersInjectors.<NameDeviceSortAscending>noOp(), provideApplicationContextProvider));
    // TabSearch receives the cached ascending name sort, the same instance that SpinnerSortAdapter
    // later receives.
    this.tabSearchMembersInjector = TabSearch_MembersInjector.create(provideBusProvider, provideDeviceManagerProvider, pSPIntentTranslatorProvider, provideRecycledViewPoolProvider, asyncCallbackProvider, nameDeviceSortAscendingProvider);
    this.tabSearchProvider = TabSearch_Factory.create(tabSearchMembersInjector, provideApplicationContextProvider);
    this.bluetoothAdapterWrapperProvider = DoubleCheck.provider(BluetoothAdapterWrapper_Factory.create());
    // PermissionsManager and TabMain both take bluetoothAdapterWrapperProvider, which is cached,
    // so they share one BluetoothAdapterWrapper.
    this.permissionsManagerProvider = DoubleCheck.provider(PermissionsManager_Factory.create(bluetoothAdapterWrapperProvider, SharedPreferencesWrapper_Factory.create()));
    this.tabMainMembersInjector = TabMain_MembersInjector.create(provideBusProvider, provideDeviceManagerProvider, pSPIntentTranslatorProvider, provideRecycledViewPoolProvider, asyncCallbackProvider, SharedPreferencesWrapper_Factory.create(), permissionsManagerProvider, bluetoothAdapterWrapperProvider);
    this.tabMainProvider = TabMain_Factory.create(tabMainMembersInjector, provideApplicationContextProvider);
    // The pager adapter receives providers for both tabs rather than tab instances. Its own field
    // injection is a no-op.
    this.pagerAdapterTabProvider = PagerAdapterTab_Factory.create(MembersInjectors.<PagerAdapterTab>noOp(), provideApplicationContextProvider, tabSearchProvider, tabMainProvider);
    this.viewDiscoveryMembersInjector = ViewDiscovery_MembersInjector.create(provideBusProvider, SharedPreferencesWrapper_Factory.create(), picassoWrapperProvider, pSPIntentTranslatorProvider, pagerAdapterTabProvider);
    this.viewPrinterSelectedMembersInjector = ViewPrinterSelected_MembersInjector.create(provideBusProvider, SharedPreferencesWrapper_Factory.create(), picassoWrapperProvider, pSPIntentTranslatorProvider);
    this.viewMinimizedPrinterMembersInjector = ViewMinimizedPrinter_MembersInjector.create(provideBusProvider, SharedPreferencesWrapper_Factory.create(), picassoWrapperProvider, pSPIntentTranslatorProvider);
    this.viewEulaMembersInjector = ViewEula_MembersInjector.create(provideBusProvider, SharedPreferencesWrapper_Factory.create(), picassoWrapperProvider, pSPIntentTranslatorProvider);
    // The module builds the extension-service callback from PrinterManager. The handler then takes
    // that callback, and the Messenger takes the handler, so these three lines must stay in this
    // order.
    this.provideESCallbackProvider = DoubleCheck.provider(ApplicationModule_ProvideESCallbackFactory.create(builder.applicationModule, provideDeviceManagerProvider));
    this.extensionServiceHandlerProvider = DoubleCheck.provider(ExtensionServiceHandler_Factory.create(MembersInjectors.<ExtensionServiceHandler>noOp(), provideBusProvider, provideApplicationContextProvider, provideESCallbackProvider));
    this.provideMessengerProvider = DoubleCheck.provider(ApplicationModule_ProvideMessengerFactory.create(builder.applicationModule, extensionServiceHandlerProvider));
    // All three links in that chain are cached, so every ExtensionService injected here receives
    // the same Messenger and therefore the same handler.
    this.extensionServiceMembersInjector = ExtensionService_MembersInjector.create(provideMessengerProvider, SharedPreferencesWrapper_Factory.create(), pSPIntentTranslatorProvider);
    this.providesContextProvider = ApplicationModule_ProvidesContextFactory.create(builder.applicationModule);
    // Not cached: each get() builds a new PSPChecker from the shared bus and async callback and
    // the uncached context provider.
    this.pSPCheckerProvider = PSPChecker_Factory.create(MembersInjectors.<PSPChecker>noOp(), provideBusProvider, asyncCallbackProvider, providesContextProvider);
    this.deadEventHandlerProvider = DoubleCheck.provider(DeadEventHandler_Factory.create(MembersInjectors.<DeadEventHandler>noOp(), provideBusProvider));
    this.analyticsProvider = DoubleCheck.provider(Analytics_Factory.create(MembersInjectors.<Analytics>noOp(), provideBusProvider, providesContextProvider));
    this.pSPCallbackProvider = PSPCallback_Factory.create(MembersInjectors.<PSPCallback>noOp(), provideBusProvider, pSPIntentTranslatorProvider);
    this.overlayControllerProvider = DoubleCheck.provider(OverlayController_Factory.create(MembersInjectors.<OverlayController>noOp(), provideBusProvider, provideApplicationContextProvider, SharedPreferencesWrapper_Factory.create(), asyncCallbackProvider));
    // BLE chain in dependency order: the parser needs the database helper, discovery needs the
    // parser, and the callback needs PrinterManager. BleManager combines discovery, callback, bus,
    // context and a preferences wrapper.
    this.provideHpPersistedBleParserProvider = DoubleCheck.provider(ApplicationModule_ProvideHpPersistedBleParserFactory.create(builder.applicationModule, databaseHelperProvider));
    this.provideBleDiscoveryProvider = DoubleCheck.provider(ApplicationModule_ProvideBleDiscoveryFactory.create(builder.applicationModule, provideApplicationContextProvider, provideHpPersistedBleParserProvider));
    this.provideBleCallbackProvider = DoubleCheck.provider(ApplicationModule_ProvideBleCallbackFactory.create(builder.applicationModule, provideDeviceManagerProvider));
    this.bleManagerProvider = DoubleCheck.provider(BleManager_Factory.create(MembersInjectors.<BleManager>noOp(), provideBusProvider, provideBleDiscoveryProvider, provideApplicationContextProvider, SharedPreferencesWrapper_Factory.create(), provideBleCallbackProvider));
    // BusService receives the main long-lived objects. Every provider here is cached except
    // pSPCheckerProvider and pSPCallbackProvider, so each BusService injection gets the shared
    // instances of the rest.
    this.busServiceMembersInjector = BusService_MembersInjector.create(pSPCheckerProvider, deadEventHandlerProvider, analyticsProvider, provideDeviceManagerProvider, pSPCallbackProvider, overlayControllerProvider, bleManagerProvider, provideMplControllerProvider);
    this.configReceiverMembersInjector = ConfigReceiver_MembersInjector.create(provideBusProvider);
    this.recyclerAdapterPrinterEntryMembersInjector = RecyclerAdapterPrinterEntry_MembersInjector.create(picassoWrapperProvider, provideBusProvider);
    this.mplEntryRecyclerAdapterMembersInjector = MplEntryRecyclerAdapter_MembersInjector.create(picassoWrapperProvider);
    this.recommendedDeviceSortProvider = DoubleCheck.provider(RecommendedDeviceSort_Factory.create(MembersInjectors.<RecommendedDeviceSort>noOp(), provideApplicationContextProvider));
    this.ipDeviceSortAscendingProvider = DoubleCheck.provider(IpDeviceSortAscending_Factory.create(MembersInjectors.<IpDeviceSortAscending>noOp(), provideApplicationContextProvider));
    this.locationAdvancedDeviceSortProvider = DoubleCheck.provider(LocationAdvancedDeviceSort_Factory.create(MembersInjectors.<LocationAdvancedDeviceSort>noOp(), provideApplicationContextProvider));
    // SpinnerSortAdapter combines the four sort orders with the bus and preferences. Because those
    // sort providers are cached, the adapter and TabSearch hold the same NameDeviceSortAscending.
    this.spinnerSortAdapterProvider = DoubleCheck.provider(SpinnerSortAdapter_Factory.create(MembersInjectors.<SpinnerSortAdapter>noOp(), provideApplicationContextProvider, SharedPreferencesWrapper_Factory.create(), recommendedDeviceSortProvider, nameDeviceSortAscendingProvider, ipDeviceSortAscendingProvider, locationAdvancedDeviceSortProvider, provideBusProvider));
    this.searchBarMembersInjector = SearchBar_MembersInjector.create(provideBusProvider, SharedPreferencesWrapper_Factory.create(), databaseHelperProvider, spinnerSortAdapterProvider);
    // Cached, so getQrRotationContainer() and every MplQrCodeActivity injection see one
    // QrRotationContainer.
    this.qrRotationContainerProvider = DoubleCheck.provider(QrRotationContainer_Factory.create(MembersInjectors.<QrRotationContainer>noOp()));
    this.mplQrCodeActivityMembersInjector = MplQrCodeActivity_MembersInjector.create(provideBusProvider, SharedPreferencesWrapper_Factory.create(), picassoWrapperProvider, qrRotationContainerProvider);
    this.searchBarMinMembersInjector = SearchBarMin_MembersInjector.create(provideBusProvider, SharedPreferencesWrapper_Factory.create(), databaseHelperProvider);
    // Cached in the same way, so getShareRotationContainer() always returns the same
    // ShareRotationContainer.
    this.shareRotationContainerProvider = DoubleCheck.provider(ShareRotationContainer_Factory.create(MembersInjectors.<ShareRotationContainer>noOp()));
    this.recyclerAdapterPrinterGroupMembersInjector = RecyclerAdapterPrinterGroup_MembersInjector.create(picassoWrapperProvider, provideBusProvider);
  }

  @Override
  public void inject(ViewDiscovery viewDiscovery) {
    // Besides the shared bus and helpers, ViewDiscovery receives the uncached pager adapter
    // provider.
    viewDiscoveryMembersInjector.injectMembers(viewDiscovery);
  }

  @Override
  public void inject(ViewPrinterSelected viewPrinterSelected) {
    viewPrinterSelectedMembersInjector.injectMembers(viewPrinterSelected);
  }

  @Override
  public void inject(ViewMinimizedPrinter viewMinimizedPrinter) {
    viewMinimizedPrinterMembersInjector.injectMembers(viewMinimizedPrinter);
  }

  @Override
  public void inject(ViewEula viewEula) {
    viewEulaMembersInjector.injectMembers(viewEula);
  }

  @Override
  public void inject(ExtensionService extService) {
    extensionServiceMembersInjector.injectMembers(extService);
  }

  @Override
  public void inject(BusService busService) {
    // Hands BusService the shared bus-driven services wired in initialize.
    busServiceMembersInjector.injectMembers(busService);
  }

  @Override
  public void inject(OverlayController overlayController) {
      // No-op injector: no fields are set and the instance is left as passed in.
      // OverlayController's dependencies arrive only when overlayControllerProvider constructs it.
      MembersInjectors.<OverlayController>noOp().injectMembers(overlayController);
  }

  @Override
  public void inject(TabSearch
      discoverySearchTab) {
      // Fills the fields of an existing TabSearch, as tabSearchProvider does for the instances it
      // constructs itself.
      tabSearchMembersInjector.injectMembers(discoverySearchTab);
  }

  @Override
  public void inject(TabMain
        TabMain) {
      // Fills the fields of an existing TabMain with the same injector tabMainProvider uses.
      tabMainMembersInjector.injectMembers(TabMain);
  }

  @Override
  public void inject(ConfigReceiver receiver) {
    // ConfigReceiver receives only the shared bus.
    configReceiverMembersInjector.injectMembers(receiver);
  }

  @Override
  public void inject(RecyclerAdapterPrinterEntry recyclerAdapterPrinterEntry) {
    recyclerAdapterPrinterEntryMembersInjector.injectMembers(recyclerAdapterPrinterEntry);
  }

  @Override
  public void inject(MplEntryRecyclerAdapter mplEntryRecyclerAdapter) {
    mplEntryRecyclerAdapterMembersInjector.injectMembers(mplEntryRecyclerAdapter);
  }

  @Override
  public void inject(PagerAdapterTab pagerAdapterTab) {
      // No-op injector: nothing is set on the given adapter. Its tabs and context are supplied
      // only when pagerAdapterTabProvider constructs one.
      MembersInjectors.<PagerAdapterTab>noOp().injectMembers(pagerAdapterTab);
  }

  @Override
  public void inject(SearchBar searchBar) {
      // SearchBar receives the cached SpinnerSortAdapter, so every search bar shares one sort
      // adapter.
      searchBarMembersInjector.injectMembers(searchBar);
  }

  @Override
  public void inject(MplQrCodeActivity mplQrCodeActivity) {
    mplQrCodeActivityMembersInjector.injectMembers(mplQrCodeActivity);
  }

  @Override
  public void inject(SearchBarMin
      searchBarMin) {
      // Same as SearchBar but without the sort adapter.
      searchBarMinMembersInjector.injectMembers(searchBarMin);
  }

  @Override
  public Bus bus() {
    // Returns the cached Bus, the same object that every injected consumer holds.
    return provideBusProvider.get();
  }

  @Override
  public AsyncCallback asyncCallback() {
    return asyncCallbackProvider.get();
  }

  @Override
  public SharedPreferencesWrapper sharedPreferencesWrapper() {
    // Builds a new wrapper on each call instead of going through a provider, so two calls return
    // two distinct objects.
    return new SharedPreferencesWrapper();
  }

  @Override
  public PermissionsManager permissionsManager() {
    // Returns the cached PermissionsManager, the one TabMain also receives.
    return permissionsManagerProvider.get();
  }

  @Override
  public BluetoothAdapterWrapper bluetoothAdapterWrapper() {
    // Returns the cached wrapper shared with PermissionsManager and TabMain.
    return bluetoothAdapterWrapperProvider.get();
  }

  @Override
  public QrRotationContainer getQrRotationContainer() {
    // Returns the same cached container that MplQrCodeActivity instances are injected with.
    return qrRotationContainerProvider.get();
  }

  @Override
  public ShareRotationContainer getShareRotationContainer() {
    return shareRotationContainerProvider.get();
  }

  @Override
  public void inject(RecyclerAdapterPrinterGroup adapter) {
    // RecyclerAdapterPrinterGroup receives the image wrapper provider and the shared bus, like
    // RecyclerAdapterPrinterEntry.
    recyclerAdapterPrinterGroupMembersInjector.injectMembers(adapter);
  }

  /**
   * Collects the single required module before the component is built. The private constructor
   * makes DaggerApplicationComponent.builder() the only way to obtain one.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;
  
    private Builder() {  
    }
  
    public ApplicationComponent build() {  
      // Rejects a build without a module, because initialize reads builder.applicationModule for
      // every module-backed provider.
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }
  
    public Builder applicationModule(ApplicationModule applicationModule) {  
      // checkNotNull throws NullPointerException for a null module. Calling this again replaces
      // the earlier module, and returns this builder for chaining.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}
