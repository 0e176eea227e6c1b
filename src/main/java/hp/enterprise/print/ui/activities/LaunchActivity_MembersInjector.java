/*
 * Supplies a LaunchActivity's two injected fields from providers. injectMembers takes a fresh
 * value from each provider on every call and rejects a null instance. The static helpers each set
 * one field without that null check. The constructor's asserts run only when Java assertions are
 * enabled.
 */
package hp.enterprise.print.ui.activities;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import hp.enterprise.print.util.SharedPreferencesWrapper;

import javax.inject.Provider;

public final class LaunchActivity_MembersInjector implements MembersInjector<LaunchActivity> {
  private final Provider<SharedPreferencesWrapper> mSharedPrefsProvider;
  private final Provider<Bus> mBusProvider;

  public LaunchActivity_MembersInjector(
      Provider<SharedPreferencesWrapper> mSharedPrefsProvider, Provider<Bus> mBusProvider) {
    assert mSharedPrefsProvider != null;
    this.mSharedPrefsProvider = mSharedPrefsProvider;
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
  }

  public static MembersInjector<LaunchActivity> create(
      Provider<SharedPreferencesWrapper> mSharedPrefsProvider, Provider<Bus> mBusProvider) {
    return new LaunchActivity_MembersInjector(mSharedPrefsProvider, mBusProvider);
  }

  @Override
  public void injectMembers(LaunchActivity instance) {
    // Checked up front so a null instance fails with a clear message instead of at the first field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSharedPrefs = mSharedPrefsProvider.get();
    instance.mBus = mBusProvider.get();
  }

  public static void injectMSharedPrefs(LaunchActivity instance,
      Provider<SharedPreferencesWrapper> mSharedPrefsProvider) {
    instance.mSharedPrefs = mSharedPrefsProvider.get();
  }

  public static void injectMBus(LaunchActivity instance, Provider<Bus> mBusProvider) {
    instance.mBus = mBusProvider.get();
  }
}
