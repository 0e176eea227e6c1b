/*
 * Fills the injectable fields of a TabSearch from six providers. Five of them supply the bus,
 * printer manager, intent translator, recycled view pool and async callback, the same fields
 * TabMain's injector sets; the sixth supplies the name-ascending sort comparator. injectMembers
 * takes one value from each provider per call, in statement order, and the static
 * injectMNameSortAsc sets only the comparator.
 */
package hp.enterprise.print.ui.views;

import android.support.v7.widget.RecyclerView;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import hp.enterprise.print.printer.PSPIntentTranslator;
import hp.enterprise.print.printer.PrinterManager;
import hp.enterprise.print.ui.sort.NameDeviceSortAscending;
import hp.enterprise.print.util.AsyncCallback;

import javax.inject.Provider;

public final class TabSearch_MembersInjector implements MembersInjector<TabSearch> {
  private final Provider<Bus> mBusProvider;
  private final Provider<PrinterManager> mPrinterManagerProvider;
  private final Provider<PSPIntentTranslator> mPSPIntentTranslatorProvider;
  private final Provider<RecyclerView.RecycledViewPool> mITabRecycleViewPoolProvider;
  private final Provider<AsyncCallback> mAsyncCallbackProvider;
  private final Provider<NameDeviceSortAscending> mNameSortAscProvider;

  public TabSearch_MembersInjector(
      Provider<Bus> mBusProvider,
      Provider<PrinterManager> mPrinterManagerProvider,
      Provider<PSPIntentTranslator> mPSPIntentTranslatorProvider,
      Provider<RecyclerView.RecycledViewPool> mITabRecycleViewPoolProvider,
      Provider<AsyncCallback> mAsyncCallbackProvider,
      Provider<NameDeviceSortAscending> mNameSortAscProvider) {
    // These asserts only check when Java assertions are enabled, so a null provider otherwise
    // shows up at the first injection.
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
    assert mNameSortAscProvider != null;
    this.mNameSortAscProvider = mNameSortAscProvider;
  }

  public static MembersInjector<TabSearch> create(
      Provider<Bus> mBusProvider,
      Provider<PrinterManager> mPrinterManagerProvider,
      Provider<PSPIntentTranslator> mPSPIntentTranslatorProvider,
      Provider<RecyclerView.RecycledViewPool> mITabRecycleViewPoolProvider,
      Provider<AsyncCallback> mAsyncCallbackProvider,
      Provider<NameDeviceSortAscending> mNameSortAscProvider) {
    return new TabSearch_MembersInjector(
        mBusProvider,
        mPrinterManagerProvider,
        mPSPIntentTranslatorProvider,
        mITabRecycleViewPoolProvider,
        mAsyncCallbackProvider,
        mNameSortAscProvider);
  }

  @Override
  public void injectMembers(TabSearch instance) {
    // The null check comes first, so no provider is called for a missing target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mBus = mBusProvider.get();
    instance.mPrinterManager = mPrinterManagerProvider.get();
    instance.mPSPIntentTranslator = mPSPIntentTranslatorProvider.get();
    instance.mITabRecycleViewPool = mITabRecycleViewPoolProvider.get();
    instance.mAsyncCallback = mAsyncCallbackProvider.get();
    // The comparator is assigned last, so if an earlier provider throws it keeps its prior value,
    // such as the one set by the constructor's own component injection.
    instance.mNameSortAsc = mNameSortAscProvider.get();
  }

  /**
   * There is no null check on instance: a null target throws NullPointerException only after the
   * provider has been called.
   */
  public static void injectMNameSortAsc(
      TabSearch instance, Provider<NameDeviceSortAscending> mNameSortAscProvider) {
    instance.mNameSortAsc = mNameSortAscProvider.get();
  }
}
