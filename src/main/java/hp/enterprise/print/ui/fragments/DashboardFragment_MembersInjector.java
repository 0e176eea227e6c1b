/*
 * Supplies a DashboardFragment with its Bus, SharedPreferencesWrapper and PermissionsManager from
 * Dagger providers. injectMembers sets all three in that order, each from its own get(). The two
 * static helpers each set a single field. The fragment's fields are assigned directly, so they
 * must stay visible to this package.
 */
package hp.enterprise.print.ui.fragments;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import hp.enterprise.print.util.PermissionsManager;
import hp.enterprise.print.util.SharedPreferencesWrapper;

import javax.inject.Provider;

public final class DashboardFragment_MembersInjector implements MembersInjector<DashboardFragment> {
  private final Provider<Bus> mBusProvider;

  private final Provider<SharedPreferencesWrapper> mSharedPrefsProvider;

  private final Provider<PermissionsManager> mPermissionsManagerProvider;

  /**
   * These asserts are checked only when assertions are enabled; otherwise a null provider surfaces
   * at injection.
   */
  public DashboardFragment_MembersInjector(Provider<Bus> mBusProvider, Provider<SharedPreferencesWrapper> mSharedPrefsProvider, Provider<PermissionsManager> mPermissionsManagerProvider) {  
      assert mBusProvider != null;
    this.mBusProvider = mBusProvider;  
      assert mSharedPrefsProvider != null;
    this.mSharedPrefsProvider = mSharedPrefsProvider;  
      assert mPermissionsManagerProvider != null;
    this.mPermissionsManagerProvider = mPermissionsManagerProvider;
  }

  public static MembersInjector<DashboardFragment> create(Provider<Bus> mBusProvider, Provider<SharedPreferencesWrapper> mSharedPrefsProvider, Provider<PermissionsManager> mPermissionsManagerProvider) {
    return new DashboardFragment_MembersInjector(mBusProvider, mSharedPrefsProvider, mPermissionsManagerProvider);
  }

  @Override
  public void injectMembers(DashboardFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // mBus is not declared in DashboardFragment itself, so this assignment fills a field inherited
    // from its superclass.
    instance.mBus = mBusProvider.get();
    instance.mSharedPrefs = mSharedPrefsProvider.get();
    instance.mPermissionsManager = mPermissionsManagerProvider.get();
  }

  /**
   * A null instance throws a plain NullPointerException here, unlike the explicit message in
   * injectMembers.
   */
  public static void injectMSharedPrefs(DashboardFragment instance, Provider<SharedPreferencesWrapper> mSharedPrefsProvider) {
    instance.mSharedPrefs = mSharedPrefsProvider.get();
  }

  public static void injectMPermissionsManager(DashboardFragment instance, Provider<PermissionsManager> mPermissionsManagerProvider) {
    instance.mPermissionsManager = mPermissionsManagerProvider.get();
  }
}
