/*
 * Sets an EulaFragment's Bus and SharedPreferencesWrapper from Dagger providers. injectMembers
 * fills both fields, while injectMSharedPrefs fills only the preferences field.
 */
package hp.enterprise.print.ui.fragments;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import hp.enterprise.print.util.SharedPreferencesWrapper;

import javax.inject.Provider;

public final class EulaFragment_MembersInjector implements MembersInjector<EulaFragment> {
  private final Provider<Bus> mBusProvider;

  private final Provider<SharedPreferencesWrapper> mSharedPrefsProvider;

  public EulaFragment_MembersInjector(Provider<Bus> mBusProvider, Provider<SharedPreferencesWrapper> mSharedPrefsProvider) {  
      // These asserts run only when Java assertions are enabled; otherwise a null provider fails
      // at its first get().
      assert mBusProvider != null;
    this.mBusProvider = mBusProvider;  
      assert mSharedPrefsProvider != null;
    this.mSharedPrefsProvider = mSharedPrefsProvider;
  }

  public static MembersInjector<EulaFragment> create(Provider<Bus> mBusProvider, Provider<SharedPreferencesWrapper> mSharedPrefsProvider) {
    return new EulaFragment_MembersInjector(mBusProvider, mSharedPrefsProvider);
  }

  @Override
  public void injectMembers(EulaFragment instance) {  
    // A null instance is rejected with an explicit message before any field is touched, so a
    // failed call leaves no partial injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mBus = mBusProvider.get();
    instance.mSharedPrefs = mSharedPrefsProvider.get();
  }

  public static void injectMSharedPrefs(EulaFragment instance, Provider<SharedPreferencesWrapper> mSharedPrefsProvider) {
    instance.mSharedPrefs = mSharedPrefsProvider.get();
  }
}
