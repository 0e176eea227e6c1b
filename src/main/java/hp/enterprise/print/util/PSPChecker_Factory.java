/*
 * Dagger factory that builds PSPChecker: each get call constructs a new instance from the bus,
 * AsyncCallback and context providers, then runs the members injector on it.
 */
package hp.enterprise.print.util;

import android.content.Context;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PSPChecker_Factory implements Factory<PSPChecker> {
  private final MembersInjector<PSPChecker> pSPCheckerMembersInjector;

  private final Provider<Bus> busProvider;

  private final Provider<AsyncCallback> asyncCallbackProvider;

  private final Provider<Context> contextProvider;

  public PSPChecker_Factory(
      MembersInjector<PSPChecker> pSPCheckerMembersInjector,
      Provider<Bus> busProvider,
      Provider<AsyncCallback> asyncCallbackProvider,
      Provider<Context> contextProvider) {
    // These null checks only run when Java assertions are enabled.
    assert pSPCheckerMembersInjector != null;
    this.pSPCheckerMembersInjector = pSPCheckerMembersInjector;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert asyncCallbackProvider != null;
    this.asyncCallbackProvider = asyncCallbackProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public PSPChecker get() {
    // A fresh PSPChecker is made on every call; no caching happens here.
    return MembersInjectors.injectMembers(
        pSPCheckerMembersInjector,
        new PSPChecker(busProvider.get(), asyncCallbackProvider.get(), contextProvider.get()));
  }

  /**
   * Static entry point that wraps the four dependencies in a new factory.
   */
  public static Factory<PSPChecker> create(
      MembersInjector<PSPChecker> pSPCheckerMembersInjector,
      Provider<Bus> busProvider,
      Provider<AsyncCallback> asyncCallbackProvider,
      Provider<Context> contextProvider) {
    return new PSPChecker_Factory(
        pSPCheckerMembersInjector, busProvider, asyncCallbackProvider, contextProvider);
  }
}
