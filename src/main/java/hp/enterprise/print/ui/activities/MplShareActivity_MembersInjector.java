/*
 * Fills MplShareActivity's injected fields from four Dagger providers. create builds an injector
 * from the providers. injectMembers then assigns the bus, preferences wrapper, image wrapper and
 * rotation container, one fresh get() per field per call. injectMMplRotationContainer sets only
 * the rotation container.
 */
package hp.enterprise.print.ui.activities;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import hp.enterprise.print.ui.activities.rotationcontainer.ShareRotationContainer;
import hp.enterprise.print.util.PicassoWrapper;
import hp.enterprise.print.util.SharedPreferencesWrapper;

import javax.inject.Provider;

public final class MplShareActivity_MembersInjector implements MembersInjector<MplShareActivity> {
  private final Provider<Bus> mBusProvider;

  private final Provider<SharedPreferencesWrapper> mSharedPreferencesWrapperProvider;

  private final Provider<PicassoWrapper> mPicassoWrapperProvider;

  private final Provider<ShareRotationContainer> mMplRotationContainerProvider;

  public MplShareActivity_MembersInjector(
      Provider<Bus> mBusProvider,
      Provider<SharedPreferencesWrapper> mSharedPreferencesWrapperProvider,
      Provider<PicassoWrapper> mPicassoWrapperProvider,
      Provider<ShareRotationContainer> mMplRotationContainerProvider) {
    // These checks run only when assertions are enabled; otherwise a null provider fails later,
    // inside injectMembers.
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
    assert mSharedPreferencesWrapperProvider != null;
    this.mSharedPreferencesWrapperProvider = mSharedPreferencesWrapperProvider;
    assert mPicassoWrapperProvider != null;
    this.mPicassoWrapperProvider = mPicassoWrapperProvider;
    assert mMplRotationContainerProvider != null;
    this.mMplRotationContainerProvider = mMplRotationContainerProvider;
  }

  public static MembersInjector<MplShareActivity> create(
      Provider<Bus> mBusProvider,
      Provider<SharedPreferencesWrapper> mSharedPreferencesWrapperProvider,
      Provider<PicassoWrapper> mPicassoWrapperProvider,
      Provider<ShareRotationContainer> mMplRotationContainerProvider) {
    return new MplShareActivity_MembersInjector(
        mBusProvider, mSharedPreferencesWrapperProvider, mPicassoWrapperProvider, mMplRotationContainerProvider);
  }

  @Override
  public void injectMembers(MplShareActivity instance) {
    // Rejects a null activity before any provider is called, so no field is half assigned.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mBus = mBusProvider.get();
    instance.mSharedPreferencesWrapper = mSharedPreferencesWrapperProvider.get();
    instance.mPicassoWrapper = mPicassoWrapperProvider.get();
    instance.mMplRotationContainer = mMplRotationContainerProvider.get();
  }

  /**
   * Assigns only the rotation container, leaving the three other fields untouched.
   */
  public static void injectMMplRotationContainer(
      MplShareActivity instance, Provider<ShareRotationContainer> mMplRotationContainerProvider) {
    instance.mMplRotationContainer = mMplRotationContainerProvider.get();
  }
}
