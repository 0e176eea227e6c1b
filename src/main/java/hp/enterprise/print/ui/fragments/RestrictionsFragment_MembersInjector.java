/*
 * Fills a RestrictionsFragment's injected fields from two providers, one for the bus and one for
 * the shared-preferences wrapper. create builds an injector that holds both providers.
 * injectMembers rejects a null target, then calls get on each provider and assigns mBus and
 * mSharedPrefs. injectMSharedPrefs sets only the preferences field from the provider it is given.
 * The constructor's null checks run only when assertions are enabled.
 */
package hp.enterprise.print.ui.fragments;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import hp.enterprise.print.util.SharedPreferencesWrapper;

import javax.inject.Provider;

public final class RestrictionsFragment_MembersInjector implements MembersInjector<RestrictionsFragment> {
  private final Provider<Bus> mBusProvider;
  private final Provider<SharedPreferencesWrapper> mSharedPrefsProvider;

  public RestrictionsFragment_MembersInjector(Provider<Bus> mBusProvider, Provider<SharedPreferencesWrapper> mSharedPrefsProvider) {  
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
    assert mSharedPrefsProvider != null;
    this.mSharedPrefsProvider = mSharedPrefsProvider;
  }

  public static MembersInjector<RestrictionsFragment> create(Provider<Bus> mBusProvider, Provider<SharedPreferencesWrapper> mSharedPrefsProvider) {  
      return new RestrictionsFragment_MembersInjector(mBusProvider, mSharedPrefsProvider);
  }

  @Override
  public void injectMembers(RestrictionsFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mBus = mBusProvider.get();
    instance.mSharedPrefs = mSharedPrefsProvider.get();
  }

  public static void injectMSharedPrefs(RestrictionsFragment instance, Provider<SharedPreferencesWrapper> mSharedPrefsProvider) {  
    instance.mSharedPrefs = mSharedPrefsProvider.get();
  }
}
