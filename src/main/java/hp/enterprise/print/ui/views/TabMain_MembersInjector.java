/*
 * Fills the dependency fields of a TabMain from eight javax.inject providers: a bus, the printer
 * manager, an intent translator, a shared recycled view pool, an async callback, a preferences
 * wrapper, a permissions manager and a Bluetooth adapter wrapper. The providers are fixed when the
 * injector is built, either through the constructor or through the static create method. Each
 * injectMembers call takes one value from every provider and writes it straight into the matching
 * package-visible field of the given instance. Each provider decides whether two injections get
 * the same object or fresh ones. The static injectM methods set a single field the same way
 * without building an injector.
 */
package hp.enterprise.print.ui.views;

import android.support.v7.widget.RecyclerView;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import hp.enterprise.print.ble.BluetoothAdapterWrapper;
import hp.enterprise.print.printer.PSPIntentTranslator;
import hp.enterprise.print.printer.PrinterManager;
import hp.enterprise.print.util.AsyncCallback;
import hp.enterprise.print.util.PermissionsManager;
import hp.enterprise.print.util.SharedPreferencesWrapper;

import javax.inject.Provider;

/**
 * Its only state is its eight final providers, so one injector can be reused for any number of
 * TabMain instances.
 */
public final class TabMain_MembersInjector implements MembersInjector<TabMain> {
  private final Provider<Bus> mBusProvider;
  private final Provider<PrinterManager> mPrinterManagerProvider;
  private final Provider<PSPIntentTranslator> mPSPIntentTranslatorProvider;
  private final Provider<RecyclerView.RecycledViewPool> mITabRecycleViewPoolProvider;
  private final Provider<AsyncCallback> mAsyncCallbackProvider;
  private final Provider<SharedPreferencesWrapper> mSharedPrefWrapperProvider;
  private final Provider<PermissionsManager> mPermissionsManagerProvider;
  private final Provider<BluetoothAdapterWrapper> mBluetoothAdapterWrapperProvider;

  public TabMain_MembersInjector(
      Provider<Bus> mBusProvider,
      Provider<PrinterManager> mPrinterManagerProvider,
      Provider<PSPIntentTranslator> mPSPIntentTranslatorProvider,
      Provider<RecyclerView.RecycledViewPool> mITabRecycleViewPoolProvider,
      Provider<AsyncCallback> mAsyncCallbackProvider,
      Provider<SharedPreferencesWrapper> mSharedPrefWrapperProvider,
      Provider<PermissionsManager> mPermissionsManagerProvider,
      Provider<BluetoothAdapterWrapper> mBluetoothAdapterWrapperProvider) {
    // These asserts only run when Java assertions are enabled; otherwise a null provider is stored
    // without complaint and fails with a NullPointerException at the first injectMembers call.
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
    assert mPrinterManagerProvider != null;
    this.mPrinterManagerProvider = mPrinterManagerProvider;
    assert mPSPIntentTranslatorProvider != null;
    this.mPSPIntentTranslatorProvider = mPSPIntentTranslatorProvider;
    assert mITabRecycleViewPoolProvider != null;
    this.mITabRecycleViewPoolProvider = mITabRecycleViewPoolProvider;
    assert mAsyncCallbackProvider != null;
    this.mAsyncCallbackProvider = mAsyncCallbackProvider;
    assert mSharedPrefWrapperProvider != null;
    this.mSharedPrefWrapperProvider = mSharedPrefWrapperProvider;
    assert mPermissionsManagerProvider != null;
    this.mPermissionsManagerProvider = mPermissionsManagerProvider;
    assert mBluetoothAdapterWrapperProvider != null;
    this.mBluetoothAdapterWrapperProvider = mBluetoothAdapterWrapperProvider;
  }

  /**
   * Gives the same result as calling the constructor directly; because the eight parameter types
   * all differ, a misordered argument list fails to compile.
   */
  public static MembersInjector<TabMain> create(
      Provider<Bus> mBusProvider,
      Provider<PrinterManager> mPrinterManagerProvider,
      Provider<PSPIntentTranslator> mPSPIntentTranslatorProvider,
      Provider<RecyclerView.RecycledViewPool> mITabRecycleViewPoolProvider,
      Provider<AsyncCallback> mAsyncCallbackProvider,
      Provider<SharedPreferencesWrapper> mSharedPrefWrapperProvider,
      Provider<PermissionsManager> mPermissionsManagerProvider,
      Provider<BluetoothAdapterWrapper> mBluetoothAdapterWrapperProvider) {
    return new TabMain_MembersInjector(
        mBusProvider,
        mPrinterManagerProvider,
        mPSPIntentTranslatorProvider,
        mITabRecycleViewPoolProvider,
        mAsyncCallbackProvider,
        mSharedPrefWrapperProvider,
        mPermissionsManagerProvider,
        mBluetoothAdapterWrapperProvider);
  }

  @Override
  public void injectMembers(TabMain instance) {
    // A null target is rejected with an explicit message before any provider is asked for a value,
    // so a failed call triggers no provider work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is called once per injection, in the order of these statements; if a provider
    // throws, the earlier fields stay set and the later ones are left untouched.
    instance.mBus = mBusProvider.get();
    instance.mPrinterManager = mPrinterManagerProvider.get();
    instance.mPSPIntentTranslator = mPSPIntentTranslatorProvider.get();
    instance.mITabRecycleViewPool = mITabRecycleViewPoolProvider.get();
    instance.mAsyncCallback = mAsyncCallbackProvider.get();
    instance.mSharedPrefWrapper = mSharedPrefWrapperProvider.get();
    instance.mPermissionsManager = mPermissionsManagerProvider.get();
    instance.mBluetoothAdapterWrapper = mBluetoothAdapterWrapperProvider.get();
  }

  /**
   * Unlike injectMembers, the static setters do no null check; by Java's evaluation order, a null
   * instance throws NullPointerException only after the provider's get has already run.
   */
  public static void injectMBus(TabMain instance, Provider<Bus> mBusProvider) {
    instance.mBus = mBusProvider.get();
  }

  public static void injectMPrinterManager(
      TabMain instance, Provider<PrinterManager> mPrinterManagerProvider) {
    instance.mPrinterManager = mPrinterManagerProvider.get();
  }

  public static void injectMPSPIntentTranslator(
      TabMain instance, Provider<PSPIntentTranslator> mPSPIntentTranslatorProvider) {
    instance.mPSPIntentTranslator = mPSPIntentTranslatorProvider.get();
  }

  public static void injectMITabRecycleViewPool(
      TabMain instance, Provider<RecyclerView.RecycledViewPool> mITabRecycleViewPoolProvider) {
    instance.mITabRecycleViewPool = mITabRecycleViewPoolProvider.get();
  }

  public static void injectMAsyncCallback(
      TabMain instance, Provider<AsyncCallback> mAsyncCallbackProvider) {
    instance.mAsyncCallback = mAsyncCallbackProvider.get();
  }

  public static void injectMSharedPrefWrapper(
      TabMain instance, Provider<SharedPreferencesWrapper> mSharedPrefWrapperProvider) {
    instance.mSharedPrefWrapper = mSharedPrefWrapperProvider.get();
  }

  public static void injectMPermissionsManager(
      TabMain instance, Provider<PermissionsManager> mPermissionsManagerProvider) {
    instance.mPermissionsManager = mPermissionsManagerProvider.get();
  }

  public static void injectMBluetoothAdapterWrapper(
      TabMain instance, Provider<BluetoothAdapterWrapper> mBluetoothAdapterWrapperProvider) {
    instance.mBluetoothAdapterWrapper = mBluetoothAdapterWrapperProvider.get();
  }
}
