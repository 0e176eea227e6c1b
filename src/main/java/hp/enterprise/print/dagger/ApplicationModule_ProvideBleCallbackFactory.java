/*
 * Dagger factory for the IBleCallback binding. get() takes a PrinterManager from its provider,
 * passes it to ApplicationModule.provideBleCallback and throws NullPointerException with a fixed
 * message if the result is null. create wraps the constructor, and proxyProvideBleCallback calls
 * the module directly without the null check.
 */
package hp.enterprise.print.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import hp.enterprise.print.eventing.IBleCallback;
import hp.enterprise.print.printer.PrinterManager;

import javax.inject.Provider;

public final class ApplicationModule_ProvideBleCallbackFactory implements Factory<IBleCallback> {
  private final ApplicationModule module;
  private final Provider<PrinterManager> printerManagerProvider;

  public ApplicationModule_ProvideBleCallbackFactory(
      ApplicationModule module, Provider<PrinterManager> printerManagerProvider) {
    // These asserts run only when assertions are enabled on the VM; otherwise a null provider
    // surfaces later as a NullPointerException in get().
    assert module != null;
    this.module = module;
    assert printerManagerProvider != null;
    this.printerManagerProvider = printerManagerProvider;
  }

  @Override
  public IBleCallback get() {
    // The module returns its argument unchanged, so the result is whichever PrinterManager the
    // provider yields; the null check only fails if that provider returned null.
    return Preconditions.checkNotNull(
        module.provideBleCallback(printerManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IBleCallback> create(
      ApplicationModule module, Provider<PrinterManager> printerManagerProvider) {
    return new ApplicationModule_ProvideBleCallbackFactory(module, printerManagerProvider);
  }

  /** Proxies {@link ApplicationModule#provideBleCallback(PrinterManager)}. */
  public static IBleCallback proxyProvideBleCallback(
      ApplicationModule instance, PrinterManager printerManager) {
    // Unlike get(), this path returns whatever the module gives, null included.
    return instance.provideBleCallback(printerManager);
  }
}
