/*
 * Writes the mPicassoWrapper and mBus fields of a RecyclerAdapterPrinterLimitedEntry from the two
 * providers it stores. create is a static shortcut for the constructor. injectMembers fetches a
 * fresh value from each provider every time it runs and throws a NullPointerException for a null
 * instance.
 */
package hp.enterprise.print.ui.views;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import hp.enterprise.print.util.PicassoWrapper;

import javax.inject.Provider;

public final class RecyclerAdapterPrinterLimitedEntry_MembersInjector implements MembersInjector<RecyclerAdapterPrinterLimitedEntry> {
  private final Provider<PicassoWrapper> mPicassoWrapperProvider;

  private final Provider<Bus> mBusProvider;

  public RecyclerAdapterPrinterLimitedEntry_MembersInjector(
      Provider<PicassoWrapper> mPicassoWrapperProvider, Provider<Bus> mBusProvider) {
    // Checked only when the JVM runs with assertions enabled; otherwise null providers are stored
    // as given.
    assert mPicassoWrapperProvider != null;
    this.mPicassoWrapperProvider = mPicassoWrapperProvider;
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
  }

  public static MembersInjector<RecyclerAdapterPrinterLimitedEntry> create(
      Provider<PicassoWrapper> mPicassoWrapperProvider, Provider<Bus> mBusProvider) {
    return new RecyclerAdapterPrinterLimitedEntry_MembersInjector(mPicassoWrapperProvider, mBusProvider);
  }

  @Override
  public void injectMembers(RecyclerAdapterPrinterLimitedEntry instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPicassoWrapper = mPicassoWrapperProvider.get();
    instance.mBus = mBusProvider.get();
  }
}
