/*
 * Dagger factory for DeadEventHandler. Each call to get() takes a Bus from the provider,
 * constructs a new handler with it, runs the members injector on that instance and returns it. The
 * static create method is the entry point that pairs an injector with a bus provider.
 */
package hp.enterprise.print.eventing;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DeadEventHandler_Factory implements Factory<DeadEventHandler> {
  private final MembersInjector<DeadEventHandler> deadEventHandlerMembersInjector;
  private final Provider<Bus> busProvider;

  public DeadEventHandler_Factory(
      MembersInjector<DeadEventHandler> deadEventHandlerMembersInjector,
      Provider<Bus> busProvider) {
    // These asserts reject null arguments only when the JVM runs with assertions enabled;
    // otherwise nulls are stored and fail later in get().
    assert deadEventHandlerMembersInjector != null;
    this.deadEventHandlerMembersInjector = deadEventHandlerMembersInjector;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public DeadEventHandler get() {
    // Members are injected after construction, so the constructor runs before any injected fields
    // are set.
    return MembersInjectors.injectMembers(
        deadEventHandlerMembersInjector, new DeadEventHandler(busProvider.get()));
  }

  public static Factory<DeadEventHandler> create(
      MembersInjector<DeadEventHandler> deadEventHandlerMembersInjector,
      Provider<Bus> busProvider) {
    return new DeadEventHandler_Factory(deadEventHandlerMembersInjector, busProvider);
  }
}
