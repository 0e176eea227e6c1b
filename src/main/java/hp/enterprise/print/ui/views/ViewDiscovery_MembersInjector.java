/*
 * Implements Dagger's MembersInjector for ViewDiscovery: it keeps one Provider per injected
 * dependency, and injectMembers asks each one for a value and assigns it to the instance. Fields
 * declared in the ViewAbstractBus base class are set as well as ViewDiscovery's own. The static
 * inject methods set a single field each.
 */
package hp.enterprise.print.ui.views;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import hp.enterprise.print.printer.PSPIntentTranslator;
import hp.enterprise.print.util.PicassoWrapper;
import hp.enterprise.print.util.SharedPreferencesWrapper;

import javax.inject.Provider;

public final class ViewDiscovery_MembersInjector implements MembersInjector<ViewDiscovery> {
  private final Provider<Bus> mBusProvider;

  private final Provider<SharedPreferencesWrapper> mSharedPrefsWrapperProvider;

  private final Provider<PicassoWrapper> mPicassoWrapperProvider;

  private final Provider<PSPIntentTranslator> mPSPIntentTranslatorProvider;

  private final Provider<PagerAdapterTab> mAdapterProvider;

  public ViewDiscovery_MembersInjector(
      Provider<Bus> mBusProvider,
      Provider<SharedPreferencesWrapper> mSharedPrefsWrapperProvider,
      Provider<PicassoWrapper> mPicassoWrapperProvider,
      Provider<PSPIntentTranslator> mPSPIntentTranslatorProvider,
      Provider<PagerAdapterTab> mAdapterProvider) {
    // These asserts run only when JVM assertions are enabled; otherwise a null provider only fails
    // when injectMembers calls it.
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
    assert mSharedPrefsWrapperProvider != null;
    this.mSharedPrefsWrapperProvider = mSharedPrefsWrapperProvider;
    assert mPicassoWrapperProvider != null;
    this.mPicassoWrapperProvider = mPicassoWrapperProvider;
    assert mPSPIntentTranslatorProvider != null;
    this.mPSPIntentTranslatorProvider = mPSPIntentTranslatorProvider;
    assert mAdapterProvider != null;
    this.mAdapterProvider = mAdapterProvider;
  }

  /**
   * A static factory that does the same as the constructor.
   */
  public static MembersInjector<ViewDiscovery> create(
      Provider<Bus> mBusProvider,
      Provider<SharedPreferencesWrapper> mSharedPrefsWrapperProvider,
      Provider<PicassoWrapper> mPicassoWrapperProvider,
      Provider<PSPIntentTranslator> mPSPIntentTranslatorProvider,
      Provider<PagerAdapterTab> mAdapterProvider) {
    return new ViewDiscovery_MembersInjector(
        mBusProvider,
        mSharedPrefsWrapperProvider,
        mPicassoWrapperProvider,
        mPSPIntentTranslatorProvider,
        mAdapterProvider);
  }

  @Override
  public void injectMembers(ViewDiscovery instance) {
    // A null instance is rejected with a NullPointerException before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mBus = mBusProvider.get();
    instance.mSharedPrefsWrapper = mSharedPrefsWrapperProvider.get();
    instance.mPicassoWrapper = mPicassoWrapperProvider.get();
    ((ViewAbstractBus) instance).mPSPIntentTranslator = mPSPIntentTranslatorProvider.get();
    instance.mAdapter = mAdapterProvider.get();
    instance.mPSPIntentTranslator = mPSPIntentTranslatorProvider.get();
  }

  /**
   * Sets only the adapter field, taking a fresh value from the provider.
   */
  public static void injectMAdapter(
      ViewDiscovery instance, Provider<PagerAdapterTab> mAdapterProvider) {
    instance.mAdapter = mAdapterProvider.get();
  }

  public static void injectMPSPIntentTranslator(
      ViewDiscovery instance, Provider<PSPIntentTranslator> mPSPIntentTranslatorProvider) {
    instance.mPSPIntentTranslator = mPSPIntentTranslatorProvider.get();
  }
}
