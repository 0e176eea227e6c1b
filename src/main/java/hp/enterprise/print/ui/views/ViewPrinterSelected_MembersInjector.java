/*
 * Fills the injectable fields of a ViewPrinterSelected from four providers. Each call to
 * injectMembers asks every provider again, so whether views share a bus or a Picasso wrapper
 * depends on how those providers are scoped. The fields are assigned directly, which means they
 * must be visible from this package.
 */
package hp.enterprise.print.ui.views;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import hp.enterprise.print.printer.PSPIntentTranslator;
import hp.enterprise.print.util.PicassoWrapper;
import hp.enterprise.print.util.SharedPreferencesWrapper;

import javax.inject.Provider;

public final class ViewPrinterSelected_MembersInjector implements MembersInjector<ViewPrinterSelected> {
  private final Provider<Bus> mBusProvider;
  private final Provider<SharedPreferencesWrapper> mSharedPrefsWrapperProvider;
  private final Provider<PicassoWrapper> mPicassoWrapperProvider;
  private final Provider<PSPIntentTranslator> mPSPIntentTranslatorProvider;

  public ViewPrinterSelected_MembersInjector(Provider<Bus> mBusProvider, Provider<SharedPreferencesWrapper> mSharedPrefsWrapperProvider, Provider<PicassoWrapper> mPicassoWrapperProvider, Provider<PSPIntentTranslator> mPSPIntentTranslatorProvider) {  
    // Active only when assertions are enabled; with assertions off a null provider shows up later
    // as a NullPointerException in injectMembers.
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
    assert mSharedPrefsWrapperProvider != null;
    this.mSharedPrefsWrapperProvider = mSharedPrefsWrapperProvider;
    assert mPicassoWrapperProvider != null;
    this.mPicassoWrapperProvider = mPicassoWrapperProvider;
    assert mPSPIntentTranslatorProvider != null;
    this.mPSPIntentTranslatorProvider = mPSPIntentTranslatorProvider;
  }

  public static MembersInjector<ViewPrinterSelected> create(Provider<Bus> mBusProvider, Provider<SharedPreferencesWrapper> mSharedPrefsWrapperProvider, Provider<PicassoWrapper> mPicassoWrapperProvider, Provider<PSPIntentTranslator> mPSPIntentTranslatorProvider) {
  return new ViewPrinterSelected_MembersInjector(mBusProvider, mSharedPrefsWrapperProvider, mPicassoWrapperProvider, mPSPIntentTranslatorProvider);
  }

  @Override
  public void injectMembers(ViewPrinterSelected instance) {
    // Rejects a null target explicitly, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assigned in the same order as the constructor parameters; a provider that throws leaves the
    // remaining fields unset.
    instance.mBus = mBusProvider.get();
    instance.mSharedPrefsWrapper = mSharedPrefsWrapperProvider.get();
    instance.mPicassoWrapper = mPicassoWrapperProvider.get();
    instance.mPSPIntentTranslator = mPSPIntentTranslatorProvider.get();
  }
}
