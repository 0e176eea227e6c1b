/*
 * Fills the three injected fields of BlePermissionsActivity, the shared preferences wrapper, the
 * bus and the permissions manager, from Providers kept in final fields. injectMembers throws
 * NullPointerException for a null activity, then calls get on each provider in turn, so each
 * injection takes whatever the provider returns at that moment. Each static inject method sets
 * just one field and skips the null check.
 */
package hp.enterprise.print.ui.activities;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import hp.enterprise.print.util.PermissionsManager;
import hp.enterprise.print.util.SharedPreferencesWrapper;

import javax.inject.Provider;

public final class BlePermissionsActivity_MembersInjector implements MembersInjector<BlePermissionsActivity> {
  private final Provider<SharedPreferencesWrapper> mSharedPrefsProvider;
  private final Provider<Bus> mBusProvider;
  private final Provider<PermissionsManager> mPermissionsManagerProvider;

  public BlePermissionsActivity_MembersInjector(Provider<SharedPreferencesWrapper> mSharedPrefsProvider, Provider<Bus> mBusProvider, Provider<PermissionsManager> mPermissionsManagerProvider) {  
    // These asserts only take effect when assertion checking is on; without it a null provider is
    // stored and fails with NullPointerException at the first injectMembers call.
    assert mSharedPrefsProvider != null;
    this.mSharedPrefsProvider = mSharedPrefsProvider;
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
    assert mPermissionsManagerProvider != null;
    this.mPermissionsManagerProvider = mPermissionsManagerProvider;
  }

  public static MembersInjector<BlePermissionsActivity> create(Provider<SharedPreferencesWrapper> mSharedPrefsProvider, Provider<Bus> mBusProvider, Provider<PermissionsManager> mPermissionsManagerProvider) {  
      return new BlePermissionsActivity_MembersInjector(mSharedPrefsProvider, mBusProvider, mPermissionsManagerProvider);
  }

  @Override
  public void injectMembers(BlePermissionsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in the order prefs, bus, permissions manager; if one provider throws, the
    // fields after it stay unset.
    instance.mSharedPrefs = mSharedPrefsProvider.get();
    instance.mBus = mBusProvider.get();
    instance.mPermissionsManager = mPermissionsManagerProvider.get();
  }

  public static void injectMSharedPrefs(BlePermissionsActivity instance, Provider<SharedPreferencesWrapper> mSharedPrefsProvider) {
    instance.mSharedPrefs = mSharedPrefsProvider.get();
  }

  public static void injectMBus(BlePermissionsActivity instance, Provider<Bus> mBusProvider) {
    instance.mBus = mBusProvider.get();
  }

  public static void injectMPermissionsManager(BlePermissionsActivity instance, Provider<PermissionsManager> mPermissionsManagerProvider) {
    instance.mPermissionsManager = mPermissionsManagerProvider.get();
  }
}
