/*
 * Fills the dependency fields of a TabBase (event bus, printer manager, intent translator,
 * recycled view pool and async callback) from Dagger Providers. The constructor, or the static
 * create factory, stores one Provider per field. injectMembers then calls get on each Provider in
 * a fixed order and writes the result into the matching field of an instance that already exists.
 * The static inject methods each set a single field from a Provider passed in by the caller.
 */
package hp.enterprise.print.ui.views;

import android.support.v7.widget.RecyclerView;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import hp.enterprise.print.printer.PSPIntentTranslator;
import hp.enterprise.print.printer.PrinterManager;
import hp.enterprise.print.util.AsyncCallback;

import javax.inject.Provider;

public final class TabBase_MembersInjector implements MembersInjector<TabBase> {
  private final Provider<Bus> mBusProvider;

  private final Provider<PrinterManager> mPrinterManagerProvider;

  private final Provider<PSPIntentTranslator> mPSPIntentTranslatorProvider;

  private final Provider<RecyclerView.RecycledViewPool> mITabRecycleViewPoolProvider;

  private final Provider<AsyncCallback> mAsyncCallbackProvider;

  public TabBase_MembersInjector(
      Provider<Bus> mBusProvider,
      Provider<PrinterManager> mPrinterManagerProvider,
      Provider<PSPIntentTranslator> mPSPIntentTranslatorProvider,
      Provider<RecyclerView.RecycledViewPool> mITabRecycleViewPoolProvider,
      Provider<AsyncCallback> mAsyncCallbackProvider) {
    // These asserts run only when Java assertions are enabled; otherwise a null provider is stored
    // here and fails later, at its get call inside injectMembers.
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
  }

  /**
   * Each call builds a new injector and returns it as the MembersInjector interface.
   */
  public static MembersInjector<TabBase> create(
      Provider<Bus> mBusProvider,
      Provider<PrinterManager> mPrinterManagerProvider,
      Provider<PSPIntentTranslator> mPSPIntentTranslatorProvider,
      Provider<RecyclerView.RecycledViewPool> mITabRecycleViewPoolProvider,
      Provider<AsyncCallback> mAsyncCallbackProvider) {
    return new TabBase_MembersInjector(
        mBusProvider,
        mPrinterManagerProvider,
        mPSPIntentTranslatorProvider,
        mITabRecycleViewPoolProvider,
        mAsyncCallbackProvider);
  }

  @Override
  public void injectMembers(TabBase instance) {
    // A null instance fails here with a clear message, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get may return a new object or a shared one, depending on how the provider is scoped.
    // Fields are set one at a time, so if a later get throws, the fields already written stay
    // assigned.
    instance.mBus = mBusProvider.get();
    instance.mPrinterManager = mPrinterManagerProvider.get();
    instance.mPSPIntentTranslator = mPSPIntentTranslatorProvider.get();
    instance.mITabRecycleViewPool = mITabRecycleViewPoolProvider.get();
    instance.mAsyncCallback = mAsyncCallbackProvider.get();
  }

  /**
   * Unlike injectMembers, this method and the others below do not check instance for null. With a
   * null instance, get is still called before the field write raises NullPointerException.
   */
  public static void injectMBus(TabBase instance, Provider<Bus> mBusProvider) {
    instance.mBus = mBusProvider.get();
  }

  public static void injectMPrinterManager(
      TabBase instance, Provider<PrinterManager> mPrinterManagerProvider) {
    instance.mPrinterManager = mPrinterManagerProvider.get();
  }

  public static void injectMPSPIntentTranslator(
      TabBase instance, Provider<PSPIntentTranslator> mPSPIntentTranslatorProvider) {
    instance.mPSPIntentTranslator = mPSPIntentTranslatorProvider.get();
  }

  public static void injectMITabRecycleViewPool(
      TabBase instance, Provider<RecyclerView.RecycledViewPool> mITabRecycleViewPoolProvider) {
    instance.mITabRecycleViewPool = mITabRecycleViewPoolProvider.get();
  }

  public static void injectMAsyncCallback(
      TabBase instance, Provider<AsyncCallback> mAsyncCallbackProvider) {
    instance.mAsyncCallback = mAsyncCallbackProvider.get();
  }
}
