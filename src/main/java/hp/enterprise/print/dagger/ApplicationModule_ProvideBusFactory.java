/*
 * Binds one ApplicationModule, given to the constructor or to create, and turns its provideBus
 * into a Factory<Bus>. The static proxy is a second route to the same method, without the null
 * check.
 */
package hp.enterprise.print.dagger;

import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls provideBus on every get(). The single Bus comes from the component's scoped wrapper.
 */
public final class ApplicationModule_ProvideBusFactory implements Factory<Bus> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideBusFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Bus get() {
    // A null Bus fails here with NullPointerException and never reaches an injected field.
    return Preconditions.checkNotNull(
        module.provideBus(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Bus> create(ApplicationModule module) {
    return new ApplicationModule_ProvideBusFactory(module);
  }

  /** Proxies {@link ApplicationModule#provideBus()}. */
  public static Bus proxyProvideBus(ApplicationModule instance) {
    return instance.provideBus();
  }
}
