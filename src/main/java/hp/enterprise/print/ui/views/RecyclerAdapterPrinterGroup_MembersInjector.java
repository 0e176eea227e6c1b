/*
 * Fills the mPicassoWrapper and mBus fields of an existing RecyclerAdapterPrinterGroup from two
 * providers. The constructor and create only store the providers, and injectMembers is what writes
 * the fields. It asks each provider again on every call and rejects a null target with a
 * NullPointerException.
 */
package hp.enterprise.print.ui.views;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import hp.enterprise.print.util.PicassoWrapper;

import javax.inject.Provider;

public final class RecyclerAdapterPrinterGroup_MembersInjector implements MembersInjector<RecyclerAdapterPrinterGroup> {
  private final Provider<PicassoWrapper> mPicassoWrapperProvider;

  private final Provider<Bus> mBusProvider;

  public RecyclerAdapterPrinterGroup_MembersInjector(
      Provider<PicassoWrapper> mPicassoWrapperProvider, Provider<Bus> mBusProvider) {
    // These asserts check the providers only when the JVM runs with assertions enabled.
    assert mPicassoWrapperProvider != null;
    this.mPicassoWrapperProvider = mPicassoWrapperProvider;
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
  }

  public static MembersInjector<RecyclerAdapterPrinterGroup> create(
      Provider<PicassoWrapper> mPicassoWrapperProvider, Provider<Bus> mBusProvider) {
    return new RecyclerAdapterPrinterGroup_MembersInjector(mPicassoWrapperProvider, mBusProvider);
  }

  @Override
  public void injectMembers(RecyclerAdapterPrinterGroup instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPicassoWrapper = mPicassoWrapperProvider.get();
    instance.mBus = mBusProvider.get();
  }
}
