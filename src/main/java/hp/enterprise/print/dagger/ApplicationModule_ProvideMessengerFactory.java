/*
 * Supplies Messenger objects by taking an ExtensionServiceHandler from its provider and passing it
 * to ApplicationModule.provideMessenger.
 */
package hp.enterprise.print.dagger;

import android.os.Messenger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import hp.enterprise.print.services.ExtensionServiceHandler;

import javax.inject.Provider;

public final class ApplicationModule_ProvideMessengerFactory
    implements Factory<Messenger> {
  private final ApplicationModule module;
  private final Provider<ExtensionServiceHandler> handlerProvider;

  public ApplicationModule_ProvideMessengerFactory(
      ApplicationModule module, Provider<ExtensionServiceHandler> handlerProvider) {
    // The assert checks run only when the JVM has assertions enabled, so otherwise a null argument
    // is stored and shows up later as a NullPointerException in get.
    assert module != null;
    this.module = module;
    assert handlerProvider != null;
    this.handlerProvider = handlerProvider;
  }

  @Override
  public Messenger get() {
    // Each call fetches a handler from the provider and asks the module again, with nothing cached
    // here. A null result throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideMessenger(handlerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Messenger> create(
      ApplicationModule module, Provider<ExtensionServiceHandler> handlerProvider) {
    return new ApplicationModule_ProvideMessengerFactory(module, handlerProvider);
  }

  /** Proxies {@link ApplicationModule#provideMessenger(ExtensionServiceHandler)}. */
  public static Messenger proxyProvideMessenger(
      ApplicationModule instance, ExtensionServiceHandler handler) {
    // Unlike get, this passes a null from the module straight through.
    return instance.provideMessenger(handler);
  }
}
