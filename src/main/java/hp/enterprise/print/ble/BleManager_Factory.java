/*
 * Supplies BleManager instances to a Dagger graph. It keeps one provider per constructor argument
 * plus a members injector. On each get() it pulls a value from every provider, constructs the
 * manager, and then runs member injection on the result.
 */
package hp.enterprise.print.ble;

import android.content.Context;

import com.hp.blediscover.BleDiscovery;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import hp.enterprise.print.eventing.IBleCallback;
import hp.enterprise.print.util.SharedPreferencesWrapper;

import javax.inject.Provider;

/**
 * Builds a BleManager from the bus, discovery, context, preferences and callback providers, then
 * applies member injection. Every get() constructs a new instance.
 */
public final class BleManager_Factory implements Factory<BleManager> {
  /**
   * Applied to each manager after construction, for any field or method injection beyond the
   * constructor arguments.
   */
  private final MembersInjector<BleManager> bleManagerMembersInjector;

  private final Provider<Bus> busProvider;

  private final Provider<BleDiscovery> bleDiscoveryProvider;

  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferencesWrapper> sharedPreferencesWrapperProvider;

  private final Provider<IBleCallback> bleCallbackProvider;

  public BleManager_Factory(
      MembersInjector<BleManager> bleManagerMembersInjector,
      Provider<Bus> busProvider,
      Provider<BleDiscovery> bleDiscoveryProvider,
      Provider<Context> contextProvider,
      Provider<SharedPreferencesWrapper> sharedPreferencesWrapperProvider,
      Provider<IBleCallback> bleCallbackProvider) {
    // Java assert statements run only when assertions are enabled. Otherwise a null provider is
    // stored and get() later throws NullPointerException.
    assert bleManagerMembersInjector != null;
    this.bleManagerMembersInjector = bleManagerMembersInjector;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert bleDiscoveryProvider != null;
    this.bleDiscoveryProvider = bleDiscoveryProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert sharedPreferencesWrapperProvider != null;
    this.sharedPreferencesWrapperProvider = sharedPreferencesWrapperProvider;
    assert bleCallbackProvider != null;
    this.bleCallbackProvider = bleCallbackProvider;
  }

  @Override
  public BleManager get() {
    // Each provider is queried once per call, in constructor argument order. The manager is fully
    // built before member injection, so injected members are unset inside the constructor.
    return MembersInjectors.injectMembers(
        bleManagerMembersInjector,
        new BleManager(
            busProvider.get(),
            bleDiscoveryProvider.get(),
            contextProvider.get(),
            sharedPreferencesWrapperProvider.get(),
            bleCallbackProvider.get()));
  }

  /**
   * Static entry point with the same effect as the constructor, typed as the Factory interface.
   */
  public static Factory<BleManager> create(
      MembersInjector<BleManager> bleManagerMembersInjector,
      Provider<Bus> busProvider,
      Provider<BleDiscovery> bleDiscoveryProvider,
      Provider<Context> contextProvider,
      Provider<SharedPreferencesWrapper> sharedPreferencesWrapperProvider,
      Provider<IBleCallback> bleCallbackProvider) {
    return new BleManager_Factory(
        bleManagerMembersInjector,
        busProvider,
        bleDiscoveryProvider,
        contextProvider,
        sharedPreferencesWrapperProvider,
        bleCallbackProvider);
  }
}
