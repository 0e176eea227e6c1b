/*
 * Dagger factory that builds Analytics: each get call constructs a new instance from the bus and
 * context providers, then passes it through the members injector. create is the static entry point
 * that bundles the three dependencies into a factory.
 */
package hp.enterprise.print.util;

import android.content.Context;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class Analytics_Factory implements Factory<Analytics> {
  private final MembersInjector<Analytics> analyticsMembersInjector;

  private final Provider<Bus> busProvider;

  private final Provider<Context> contextProvider;

  public Analytics_Factory(
      MembersInjector<Analytics> analyticsMembersInjector,
      Provider<Bus> busProvider,
      Provider<Context> contextProvider) {
    // Null checks here only take effect when Java assertions are enabled at run time.
    assert analyticsMembersInjector != null;
    this.analyticsMembersInjector = analyticsMembersInjector;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Analytics get() {
    // Constructor injection happens first, and member injection runs on the finished object
    // afterwards.
    return MembersInjectors.injectMembers(
        analyticsMembersInjector, new Analytics(busProvider.get(), contextProvider.get()));
  }

  public static Factory<Analytics> create(
      MembersInjector<Analytics> analyticsMembersInjector,
      Provider<Bus> busProvider,
      Provider<Context> contextProvider) {
    return new Analytics_Factory(analyticsMembersInjector, busProvider, contextProvider);
  }
}
