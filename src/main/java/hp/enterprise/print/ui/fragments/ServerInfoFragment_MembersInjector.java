/*
 * Fills a ServerInfoFragment's injected fields from Dagger providers. The constructor or create
 * stores one provider per dependency, and injectMembers pulls a value from each provider and
 * writes it into the fragment.
 */
package hp.enterprise.print.ui.fragments;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import hp.enterprise.print.util.SharedPreferencesWrapper;

import javax.inject.Provider;

public final class ServerInfoFragment_MembersInjector implements MembersInjector<ServerInfoFragment> {
  private final Provider<Bus> mBusProvider;

  private final Provider<SharedPreferencesWrapper> mSharedPrefsProvider;

  public ServerInfoFragment_MembersInjector(
      Provider<Bus> mBusProvider, Provider<SharedPreferencesWrapper> mSharedPrefsProvider) {
    // These asserts check only when Java assertions are enabled; otherwise a null provider is
    // stored and fails later at get().
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
    assert mSharedPrefsProvider != null;
    this.mSharedPrefsProvider = mSharedPrefsProvider;
  }

  public static MembersInjector<ServerInfoFragment> create(
      Provider<Bus> mBusProvider, Provider<SharedPreferencesWrapper> mSharedPrefsProvider) {
    return new ServerInfoFragment_MembersInjector(mBusProvider, mSharedPrefsProvider);
  }

  @Override
  public void injectMembers(ServerInfoFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mBus = mBusProvider.get();
    ((RestrictionsFragment) instance).mSharedPrefs = mSharedPrefsProvider.get();
    instance.mSharedPrefs = mSharedPrefsProvider.get();
  }

  public static void injectMSharedPrefs(
      ServerInfoFragment instance, Provider<SharedPreferencesWrapper> mSharedPrefsProvider) {
    instance.mSharedPrefs = mSharedPrefsProvider.get();
  }
}
