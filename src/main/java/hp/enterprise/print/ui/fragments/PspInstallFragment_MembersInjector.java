/*
 * Fills PspInstallFragment's injected fields, the event bus and the shared-preferences wrapper,
 * from two providers. create and the constructor only store the providers. injectMembers, called
 * later with a non-null fragment, calls get() once per field.
 */
package hp.enterprise.print.ui.fragments;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import hp.enterprise.print.util.SharedPreferencesWrapper;

import javax.inject.Provider;

public final class PspInstallFragment_MembersInjector implements MembersInjector<PspInstallFragment> {
  private final Provider<Bus> mBusProvider;

  private final Provider<SharedPreferencesWrapper> mSharedPrefsProvider;

  public PspInstallFragment_MembersInjector(
      Provider<Bus> mBusProvider, Provider<SharedPreferencesWrapper> mSharedPrefsProvider) {
    // The null checks apply only when assertions are enabled.
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
    assert mSharedPrefsProvider != null;
    this.mSharedPrefsProvider = mSharedPrefsProvider;
  }

  public static MembersInjector<PspInstallFragment> create(
      Provider<Bus> mBusProvider, Provider<SharedPreferencesWrapper> mSharedPrefsProvider) {
    return new PspInstallFragment_MembersInjector(mBusProvider, mSharedPrefsProvider);
  }

  @Override
  public void injectMembers(PspInstallFragment instance) {
    if (instance == null) {
      // A null fragment is rejected with a descriptive message before any provider is asked for a
      // value.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mBus = mBusProvider.get();
    instance.mSharedPrefs = mSharedPrefsProvider.get();
  }

  /**
   * Injects only mSharedPrefs, leaving mBus untouched.
   */
  public static void injectMSharedPrefs(
      PspInstallFragment instance, Provider<SharedPreferencesWrapper> mSharedPrefsProvider) {
    instance.mSharedPrefs = mSharedPrefsProvider.get();
  }
}
