/*
 * Dagger factory for HpPersistedBleParser. get() takes a DatabaseHelper from its provider and
 * calls ApplicationModule.provideHpPersistedBleParser, which adds the fixed 168-hour value itself.
 * It throws NullPointerException with a fixed message if the module returns null. create wraps the
 * constructor, and proxyProvideHpPersistedBleParser takes a ready DatabaseHelper and skips the
 * null check.
 */
package hp.enterprise.print.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import hp.enterprise.print.ble.HpPersistedBleParser;
import hp.enterprise.print.database.DatabaseHelper;

import javax.inject.Provider;

public final class ApplicationModule_ProvideHpPersistedBleParserFactory
    implements Factory<HpPersistedBleParser> {
  private final ApplicationModule module;
  private final Provider<DatabaseHelper> databaseHelperProvider;

  public ApplicationModule_ProvideHpPersistedBleParserFactory(
      ApplicationModule module, Provider<DatabaseHelper> databaseHelperProvider) {
    // Checked only with assertions enabled; a null provider otherwise fails at the first get().
    assert module != null;
    this.module = module;
    assert databaseHelperProvider != null;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public HpPersistedBleParser get() {
    // Each call builds a new parser from whatever DatabaseHelper the provider returns.
    return Preconditions.checkNotNull(
        module.provideHpPersistedBleParser(databaseHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HpPersistedBleParser> create(
      ApplicationModule module, Provider<DatabaseHelper> databaseHelperProvider) {
    return new ApplicationModule_ProvideHpPersistedBleParserFactory(module, databaseHelperProvider);
  }

  /** Proxies {@link ApplicationModule#provideHpPersistedBleParser(DatabaseHelper)}. */
  public static HpPersistedBleParser proxyProvideHpPersistedBleParser(
      ApplicationModule instance, DatabaseHelper databaseHelper) {
    // The hour value is chosen inside the module, so callers of this proxy cannot change it.
    return instance.provideHpPersistedBleParser(databaseHelper);
  }
}
