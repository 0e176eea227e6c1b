/*
 * Dagger factory for the IExtensionServiceCallback binding. get() takes a PrinterManager from its
 * provider and passes it to ApplicationModule.provideESCallback, which returns it unchanged. It
 * throws NullPointerException with a fixed message on a null result. create wraps the constructor,
 * and proxyProvideESCallback calls the module directly without the null check.
 */
package hp.enterprise.print.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import hp.enterprise.print.eventing.IExtensionServiceCallback;
import hp.enterprise.print.printer.PrinterManager;

import javax.inject.Provider;

public final class ApplicationModule_ProvideESCallbackFactory
    implements Factory<IExtensionServiceCallback> {
  private final ApplicationModule module;
  private final Provider<PrinterManager> printerManagerProvider;

  public ApplicationModule_ProvideESCallbackFactory(
      ApplicationModule module, Provider<PrinterManager> printerManagerProvider) {
    // Active only when assertions are enabled; otherwise a null provider fails on the first get().
    assert module != null;
    this.module = module;
    assert printerManagerProvider != null;
    this.printerManagerProvider = printerManagerProvider;
  }

  @Override
  public IExtensionServiceCallback get() {
    // The result is the same object the PrinterManager provider yields, so this binding and
    // IBleCallback resolve to one instance whenever that provider returns a single PrinterManager.
    return Preconditions.checkNotNull(
        module.provideESCallback(printerManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IExtensionServiceCallback> create(
      ApplicationModule module, Provider<PrinterManager> printerManagerProvider) {
    return new ApplicationModule_ProvideESCallbackFactory(module, printerManagerProvider);
  }

  /** Proxies {@link ApplicationModule#provideESCallback(PrinterManager)}. */
  public static IExtensionServiceCallback proxyProvideESCallback(
      ApplicationModule instance, PrinterManager printerManager) {
    // No null check on this path, unlike get().
    return instance.provideESCallback(printerManager);
  }
}
