/*
 * Dagger MembersInjector for MplSettingsFragment: it holds providers for the Bus and the
 * SharedPreferencesWrapper, and injectMembers writes one value from each provider into the
 * fragment's fields.
 */
package hp.enterprise.print.ui.fragments;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import hp.enterprise.print.util.SharedPreferencesWrapper;

import javax.inject.Provider;

public final class MplSettingsFragment_MembersInjector implements MembersInjector<MplSettingsFragment> {
  private final Provider<Bus> mBusProvider;

  private final Provider<SharedPreferencesWrapper> mSharedPrefsProvider;

  public MplSettingsFragment_MembersInjector(
      Provider<Bus> mBusProvider, Provider<SharedPreferencesWrapper> mSharedPrefsProvider) {
    // These asserts only run when the JVM has assertions enabled; otherwise a null provider is
    // stored without a check.
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
    assert mSharedPrefsProvider != null;
    this.mSharedPrefsProvider = mSharedPrefsProvider;
  }

  public static MembersInjector<MplSettingsFragment> create(
      Provider<Bus> mBusProvider, Provider<SharedPreferencesWrapper> mSharedPrefsProvider) {
    return new MplSettingsFragment_MembersInjector(mBusProvider, mSharedPrefsProvider);
  }

  @Override
  public void injectMembers(MplSettingsFragment instance) {
    // A null fragment is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mBus = mBusProvider.get();
    instance.mSharedPrefs = mSharedPrefsProvider.get();
  }

  /**
   * Sets only mSharedPrefs and leaves mBus as it was.
   */
  public static void injectMSharedPrefs(
      MplSettingsFragment instance, Provider<SharedPreferencesWrapper> mSharedPrefsProvider) {
    instance.mSharedPrefs = mSharedPrefsProvider.get();
  }
}
