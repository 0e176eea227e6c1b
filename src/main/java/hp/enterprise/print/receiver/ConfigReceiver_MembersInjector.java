/*
 * Sets ConfigReceiver's bus field from a Provider: create wraps the provider, injectMembers
 * assigns a fresh get() result to a non-null instance, and the static injectMBus makes the same
 * assignment without the null check.
 */
package hp.enterprise.print.receiver;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfigReceiver_MembersInjector implements MembersInjector<ConfigReceiver> {
  private final Provider<Bus> mBusProvider;

  public ConfigReceiver_MembersInjector(Provider<Bus> mBusProvider) {  
    // The assert only has effect when assertions are enabled; otherwise a null provider fails at
    // the first get().
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
  }

  public static MembersInjector<ConfigReceiver> create(Provider<Bus> mBusProvider) {  
      return new ConfigReceiver_MembersInjector(mBusProvider);
  }

  @Override
  public void injectMembers(ConfigReceiver instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mBus = mBusProvider.get();
  }

  public static void injectMBus(ConfigReceiver instance, Provider<Bus> mBusProvider) {
    instance.mBus = mBusProvider.get();
  }
}
