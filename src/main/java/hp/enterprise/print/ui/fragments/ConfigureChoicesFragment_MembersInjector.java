/*
 * Fills the Bus and PermissionsManager fields of a ConfigureChoicesFragment from Dagger providers.
 * create builds the injector, and injectMembers sets both fields, each from its own get() call.
 * The static helper sets only the permissions field.
 */
package hp.enterprise.print.ui.fragments;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import hp.enterprise.print.util.PermissionsManager;

import javax.inject.Provider;

public final class ConfigureChoicesFragment_MembersInjector implements MembersInjector<ConfigureChoicesFragment> {
  private final Provider<Bus> mBusProvider;

  private final Provider<PermissionsManager> mPermissionsManagerProvider;

  /**
   * The asserts run only when Java assertions are enabled; otherwise a null provider shows up as a
   * NullPointerException at the first injection.
   */
  public ConfigureChoicesFragment_MembersInjector(Provider<Bus> mBusProvider, Provider<PermissionsManager> mPermissionsManagerProvider) {  
      assert mBusProvider != null;
    this.mBusProvider = mBusProvider;  
      assert mPermissionsManagerProvider != null;
    this.mPermissionsManagerProvider = mPermissionsManagerProvider;
  }

  public static MembersInjector<ConfigureChoicesFragment> create(Provider<Bus> mBusProvider, Provider<PermissionsManager> mPermissionsManagerProvider) {
    return new ConfigureChoicesFragment_MembersInjector(mBusProvider, mPermissionsManagerProvider);
  }

  @Override
  public void injectMembers(ConfigureChoicesFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mBus = mBusProvider.get();
    instance.mPermissionsManager = mPermissionsManagerProvider.get();
  }

  /**
   * Sets mPermissionsManager alone and leaves mBus untouched; a null instance throws a plain
   * NullPointerException at the assignment rather than the explicit message.
   */
  public static void injectMPermissionsManager(ConfigureChoicesFragment instance, Provider<PermissionsManager> mPermissionsManagerProvider) {
    instance.mPermissionsManager = mPermissionsManagerProvider.get();
  }
}
