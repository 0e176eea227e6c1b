/*
 * Fills PrivacyFragment's injected fields from two providers, an event bus and the
 * shared-preferences wrapper. injectMembers calls get() once per field assignment. It also sets
 * the RestrictionsFragment field of the same name through a cast, because PrivacyFragment declares
 * its own mSharedPrefs that hides it.
 */
package hp.enterprise.print.ui.fragments;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import hp.enterprise.print.util.SharedPreferencesWrapper;

import javax.inject.Provider;

public final class PrivacyFragment_MembersInjector implements MembersInjector<PrivacyFragment> {
  private final Provider<Bus> mBusProvider;

  private final Provider<SharedPreferencesWrapper> mSharedPrefsProvider;

  public PrivacyFragment_MembersInjector(
      Provider<Bus> mBusProvider, Provider<SharedPreferencesWrapper> mSharedPrefsProvider) {
    // The asserts run only when assertions are enabled; otherwise null providers are accepted
    // here.
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
    assert mSharedPrefsProvider != null;
    this.mSharedPrefsProvider = mSharedPrefsProvider;
  }

  public static MembersInjector<PrivacyFragment> create(
      Provider<Bus> mBusProvider, Provider<SharedPreferencesWrapper> mSharedPrefsProvider) {
    return new PrivacyFragment_MembersInjector(mBusProvider, mSharedPrefsProvider);
  }

  @Override
  public void injectMembers(PrivacyFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mBus = mBusProvider.get();
    ((RestrictionsFragment) instance).mSharedPrefs = mSharedPrefsProvider.get();
    instance.mSharedPrefs = mSharedPrefsProvider.get();
  }

  /**
   * Sets only the field declared in PrivacyFragment, not the hidden one in RestrictionsFragment.
   */
  public static void injectMSharedPrefs(
      PrivacyFragment instance, Provider<SharedPreferencesWrapper> mSharedPrefsProvider) {
    instance.mSharedPrefs = mSharedPrefsProvider.get();
  }
}
