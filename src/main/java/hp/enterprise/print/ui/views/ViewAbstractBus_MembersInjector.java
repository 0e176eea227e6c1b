/*
 * Fills the four @Inject fields of a ViewAbstractBus from providers. The constructor keeps the
 * providers. injectMembers asks each provider for a value on every call, so the provider's scope
 * decides whether instances are shared between views. The static inject methods set one field each
 * for callers that inject field by field.
 */
package hp.enterprise.print.ui.views;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import hp.enterprise.print.printer.PSPIntentTranslator;
import hp.enterprise.print.util.PicassoWrapper;
import hp.enterprise.print.util.SharedPreferencesWrapper;

import javax.inject.Provider;

public final class ViewAbstractBus_MembersInjector implements MembersInjector<ViewAbstractBus> {
  private final Provider<Bus> mBusProvider;

  private final Provider<SharedPreferencesWrapper> mSharedPrefsWrapperProvider;

  private final Provider<PicassoWrapper> mPicassoWrapperProvider;

  private final Provider<PSPIntentTranslator> mPSPIntentTranslatorProvider;

  public ViewAbstractBus_MembersInjector(
      Provider<Bus> mBusProvider,
      Provider<SharedPreferencesWrapper> mSharedPrefsWrapperProvider,
      Provider<PicassoWrapper> mPicassoWrapperProvider,
      Provider<PSPIntentTranslator> mPSPIntentTranslatorProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider is accepted
    // and fails later at get.
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
    assert mSharedPrefsWrapperProvider != null;
    this.mSharedPrefsWrapperProvider = mSharedPrefsWrapperProvider;
    assert mPicassoWrapperProvider != null;
    this.mPicassoWrapperProvider = mPicassoWrapperProvider;
    assert mPSPIntentTranslatorProvider != null;
    this.mPSPIntentTranslatorProvider = mPSPIntentTranslatorProvider;
  }

  public static MembersInjector<ViewAbstractBus> create(
      Provider<Bus> mBusProvider,
      Provider<SharedPreferencesWrapper> mSharedPrefsWrapperProvider,
      Provider<PicassoWrapper> mPicassoWrapperProvider,
      Provider<PSPIntentTranslator> mPSPIntentTranslatorProvider) {
    return new ViewAbstractBus_MembersInjector(
        mBusProvider,
        mSharedPrefsWrapperProvider,
        mPicassoWrapperProvider,
        mPSPIntentTranslatorProvider);
  }

  @Override
  public void injectMembers(ViewAbstractBus instance) {
    // A null target is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mBus = mBusProvider.get();
    instance.mSharedPrefsWrapper = mSharedPrefsWrapperProvider.get();
    instance.mPicassoWrapper = mPicassoWrapperProvider.get();
    instance.mPSPIntentTranslator = mPSPIntentTranslatorProvider.get();
  }

  /**
   * Unlike injectMembers, these helpers do not check the instance for null.
   */
  public static void injectMBus(ViewAbstractBus instance, Provider<Bus> mBusProvider) {
    instance.mBus = mBusProvider.get();
  }

  public static void injectMSharedPrefsWrapper(
      ViewAbstractBus instance, Provider<SharedPreferencesWrapper> mSharedPrefsWrapperProvider) {
    instance.mSharedPrefsWrapper = mSharedPrefsWrapperProvider.get();
  }

  public static void injectMPicassoWrapper(
      ViewAbstractBus instance, Provider<PicassoWrapper> mPicassoWrapperProvider) {
    instance.mPicassoWrapper = mPicassoWrapperProvider.get();
  }

  public static void injectMPSPIntentTranslator(
      ViewAbstractBus instance, Provider<PSPIntentTranslator> mPSPIntentTranslatorProvider) {
    instance.mPSPIntentTranslator = mPSPIntentTranslatorProvider.get();
  }
}
