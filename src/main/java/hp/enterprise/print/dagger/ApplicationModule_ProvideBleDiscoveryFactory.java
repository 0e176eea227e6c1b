/*
 * Dagger factory for BleDiscovery. Each get() asks the Context provider and then the
 * HpPersistedBleParser provider for values, in that order. It hands both to
 * ApplicationModule.provideBleDiscovery and throws NullPointerException with a fixed message if
 * the module returns null. create wraps the constructor, and proxyProvideBleDiscovery takes
 * ready-made arguments and skips both the providers and the null check.
 */
package hp.enterprise.print.dagger;

import android.content.Context;

import com.hp.blediscover.BleDiscovery;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import hp.enterprise.print.ble.HpPersistedBleParser;

import javax.inject.Provider;

public final class ApplicationModule_ProvideBleDiscoveryFactory
    implements Factory<BleDiscovery> {
  private final ApplicationModule module;
  private final Provider<Context> contextProvider;
  private final Provider<HpPersistedBleParser> hpPersistedBleParserProvider;

  public ApplicationModule_ProvideBleDiscoveryFactory(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<HpPersistedBleParser> hpPersistedBleParserProvider) {
    // Checked only when assertions are enabled; without them a null provider fails later, at the
    // first get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert hpPersistedBleParserProvider != null;
    this.hpPersistedBleParserProvider = hpPersistedBleParserProvider;
  }

  @Override
  public BleDiscovery get() {
    // Each call runs the module method again, which builds a new BleDiscovery and sets its
    // options. Fetching the parser may first construct it from the database helper.
    return Preconditions.checkNotNull(
        module.provideBleDiscovery(
            contextProvider.get(), hpPersistedBleParserProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BleDiscovery> create(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<HpPersistedBleParser> hpPersistedBleParserProvider) {
    return new ApplicationModule_ProvideBleDiscoveryFactory(
        module, contextProvider, hpPersistedBleParserProvider);
  }

  /** Proxies {@link ApplicationModule#provideBleDiscovery(Context, HpPersistedBleParser)}. */
  public static BleDiscovery proxyProvideBleDiscovery(
      ApplicationModule instance, Context context, HpPersistedBleParser hpPersistedBleParser) {
    // Returns the module's result directly, with no null check.
    return instance.provideBleDiscovery(context, hpPersistedBleParser);
  }
}
