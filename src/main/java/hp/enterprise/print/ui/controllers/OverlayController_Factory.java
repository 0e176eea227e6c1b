/*
 * Dagger factory that builds OverlayController from providers for its four constructor arguments,
 * then runs the members injector on the new instance.
 */
package hp.enterprise.print.ui.controllers;

import android.content.Context;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import hp.enterprise.print.util.AsyncCallback;
import hp.enterprise.print.util.SharedPreferencesWrapper;

import javax.inject.Provider;

public final class OverlayController_Factory implements Factory<OverlayController> {
  /**
   * Applied after construction to fill the injected members of each new controller.
   */
  private final MembersInjector<OverlayController> overlayControllerMembersInjector;
  private final Provider<Bus> busProvider;
  private final Provider<Context> contextProvider;
  private final Provider<SharedPreferencesWrapper> sharedPrefWrapperProvider;
  private final Provider<AsyncCallback> asyncCallbackProvider;

  public OverlayController_Factory(
      MembersInjector<OverlayController> overlayControllerMembersInjector,
      Provider<Bus> busProvider,
      Provider<Context> contextProvider,
      Provider<SharedPreferencesWrapper> sharedPrefWrapperProvider,
      Provider<AsyncCallback> asyncCallbackProvider) {
    // Each dependency is checked for null only when assertions are enabled.
    assert overlayControllerMembersInjector != null;
    this.overlayControllerMembersInjector = overlayControllerMembersInjector;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert sharedPrefWrapperProvider != null;
    this.sharedPrefWrapperProvider = sharedPrefWrapperProvider;
    assert asyncCallbackProvider != null;
    this.asyncCallbackProvider = asyncCallbackProvider;
  }

  @Override
  public OverlayController get() {
    // Each call builds a new controller from fresh provider values, passes it through the members
    // injector and returns the injector's result.
    return MembersInjectors.injectMembers(
        overlayControllerMembersInjector,
        new OverlayController(
            busProvider.get(),
            contextProvider.get(),
            sharedPrefWrapperProvider.get(),
            asyncCallbackProvider.get()));
  }

  /**
   * Static entry point equivalent to the constructor, returning the factory typed as its Factory
   * interface.
   */
  public static Factory<OverlayController> create(
      MembersInjector<OverlayController> overlayControllerMembersInjector,
      Provider<Bus> busProvider,
      Provider<Context> contextProvider,
      Provider<SharedPreferencesWrapper> sharedPrefWrapperProvider,
      Provider<AsyncCallback> asyncCallbackProvider) {
    return new OverlayController_Factory(
        overlayControllerMembersInjector,
        busProvider,
        contextProvider,
        sharedPrefWrapperProvider,
        asyncCallbackProvider);
  }
}
