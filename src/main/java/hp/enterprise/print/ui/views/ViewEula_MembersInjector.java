/*
 * Fills the four injectable fields of a ViewEula from their providers. The constructor, reached
 * directly or through create, captures the providers once. Each injectMembers call then asks every
 * provider again and assigns the results to the instance. Whether repeated calls share one object
 * depends on how each provider is scoped.
 */
package hp.enterprise.print.ui.views;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import hp.enterprise.print.printer.PSPIntentTranslator;
import hp.enterprise.print.util.PicassoWrapper;
import hp.enterprise.print.util.SharedPreferencesWrapper;

import javax.inject.Provider;

public final class ViewEula_MembersInjector implements MembersInjector<ViewEula> {
  private final Provider<Bus> mBusProvider;

  private final Provider<SharedPreferencesWrapper> mSharedPrefsWrapperProvider;

  private final Provider<PicassoWrapper> mPicassoWrapperProvider;

  private final Provider<PSPIntentTranslator> mPSPIntentTranslatorProvider;

  public ViewEula_MembersInjector(
      Provider<Bus> mBusProvider,
      Provider<SharedPreferencesWrapper> mSharedPrefsWrapperProvider,
      Provider<PicassoWrapper> mPicassoWrapperProvider,
      Provider<PSPIntentTranslator> mPSPIntentTranslatorProvider) {
    // As in the factory, these null checks are asserts and have no effect when assertions are off.
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
    assert mSharedPrefsWrapperProvider != null;
    this.mSharedPrefsWrapperProvider = mSharedPrefsWrapperProvider;
    assert mPicassoWrapperProvider != null;
    this.mPicassoWrapperProvider = mPicassoWrapperProvider;
    assert mPSPIntentTranslatorProvider != null;
    this.mPSPIntentTranslatorProvider = mPSPIntentTranslatorProvider;
  }

  public static MembersInjector<ViewEula> create(
      Provider<Bus> mBusProvider,
      Provider<SharedPreferencesWrapper> mSharedPrefsWrapperProvider,
      Provider<PicassoWrapper> mPicassoWrapperProvider,
      Provider<PSPIntentTranslator> mPSPIntentTranslatorProvider) {
    return new ViewEula_MembersInjector(
        mBusProvider,
        mSharedPrefsWrapperProvider,
        mPicassoWrapperProvider,
        mPSPIntentTranslatorProvider);
  }

  @Override
  public void injectMembers(ViewEula instance) {
    // Rejects null with an explicit message before any provider is called, rather than failing on
    // the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are written in this order. A provider that throws leaves the earlier fields set and
    // the later ones untouched.
    instance.mBus = mBusProvider.get();
    instance.mSharedPrefsWrapper = mSharedPrefsWrapperProvider.get();
    instance.mPicassoWrapper = mPicassoWrapperProvider.get();
    instance.mPSPIntentTranslator = mPSPIntentTranslatorProvider.get();
  }
}
