/*
 * Copies a PicassoWrapper and an Otto Bus from their providers into the adapter's protected
 * fields. The adapter's constructor triggers this through the application component's inject call.
 * injectMembers sets both fields, while the static helpers set one field each.
 */
package hp.enterprise.print.ui.views;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import hp.enterprise.print.util.PicassoWrapper;

import javax.inject.Provider;

public final class RecyclerAdapterPrinterEntry_MembersInjector implements MembersInjector<RecyclerAdapterPrinterEntry> {
  private final Provider<PicassoWrapper> mPicassoWrapperProvider;

  private final Provider<Bus> mBusProvider;

  public RecyclerAdapterPrinterEntry_MembersInjector(Provider<PicassoWrapper> mPicassoWrapperProvider, Provider<Bus> mBusProvider) {  
      // Providers are checked only when assertions are enabled.
      assert mPicassoWrapperProvider != null;
      this.mPicassoWrapperProvider = mPicassoWrapperProvider;
      assert mBusProvider != null;
      this.mBusProvider = mBusProvider;
  }

  public static MembersInjector<RecyclerAdapterPrinterEntry> create(Provider<PicassoWrapper> mPicassoWrapperProvider, Provider<Bus> mBusProvider) {  
      return new RecyclerAdapterPrinterEntry_MembersInjector(mPicassoWrapperProvider, mBusProvider);
  }

  @Override
  public void injectMembers(RecyclerAdapterPrinterEntry instance) {  
    // A null target is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPicassoWrapper = mPicassoWrapperProvider.get();
    instance.mBus = mBusProvider.get();
  }

  public static void injectMPicassoWrapper(RecyclerAdapterPrinterEntry instance, Provider<PicassoWrapper> mPicassoWrapperProvider) {  
    instance.mPicassoWrapper = mPicassoWrapperProvider.get();
  }

  public static void injectMBus(RecyclerAdapterPrinterEntry instance, Provider<Bus> mBusProvider) {  
    instance.mBus = mBusProvider.get();
  }
}
