/*
 * Builds ExtensionServiceHandler instances for Dagger from providers of the bus, the context and
 * the extension-service callback. get() constructs the handler with fresh provider values and then
 * runs the members injector on it before returning it. The null checks in the constructor are Java
 * asserts, so they only take effect when assertions are enabled.
 */
package hp.enterprise.print.services;

import android.content.Context;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import hp.enterprise.print.eventing.IExtensionServiceCallback;

import javax.inject.Provider;

public final class ExtensionServiceHandler_Factory implements Factory<ExtensionServiceHandler> {
  private final MembersInjector<ExtensionServiceHandler> extensionServiceHandlerMembersInjector;
  private final Provider<Bus> busProvider;
  private final Provider<Context> contextProvider;
  private final Provider<IExtensionServiceCallback> iESCallbackProvider;

  public ExtensionServiceHandler_Factory(
      MembersInjector<ExtensionServiceHandler> extensionServiceHandlerMembersInjector,
      Provider<Bus> busProvider,
      Provider<Context> contextProvider,
      Provider<IExtensionServiceCallback> iESCallbackProvider) {
    assert extensionServiceHandlerMembersInjector != null;
    this.extensionServiceHandlerMembersInjector = extensionServiceHandlerMembersInjector;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert iESCallbackProvider != null;
    this.iESCallbackProvider = iESCallbackProvider;
  }

  @Override
  public ExtensionServiceHandler get() {
    return MembersInjectors.injectMembers(
        extensionServiceHandlerMembersInjector,
        new ExtensionServiceHandler(
            busProvider.get(), contextProvider.get(), iESCallbackProvider.get()));
  }

  /**
   * Equivalent to calling the constructor, with the same provider arguments in the same order.
   */
  public static Factory<ExtensionServiceHandler> create(
      MembersInjector<ExtensionServiceHandler> extensionServiceHandlerMembersInjector,
      Provider<Bus> busProvider,
      Provider<Context> contextProvider,
      Provider<IExtensionServiceCallback> iESCallbackProvider) {
    return new ExtensionServiceHandler_Factory(
        extensionServiceHandlerMembersInjector, busProvider, contextProvider, iESCallbackProvider);
  }
}
