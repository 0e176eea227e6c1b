/*
 * Builds MplController objects. get draws one value from each of six providers and hands them to
 * ApplicationModule.provideMplController in a fixed order, then rejects a null result. create and
 * the constructor take the same arguments. proxyProvideMplController calls the module directly
 * with values the caller already holds and skips the null check.
 */
package hp.enterprise.print.dagger;

import android.content.Context;

import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import hp.enterprise.print.database.DatabaseHelper;
import hp.enterprise.print.mpl.MplController;
import hp.enterprise.print.mpl.MplReaderClient;
import hp.enterprise.print.mpl.MplServiceParser;
import hp.enterprise.print.util.AsyncCallback;

import javax.inject.Provider;

public final class ApplicationModule_ProvideMplControllerFactory
    implements Factory<MplController> {
  /**
   * Holds the provideMplController method. Each provider field below feeds exactly one of its
   * parameters.
   */
  private final ApplicationModule module;
  private final Provider<Bus> busProvider;
  private final Provider<MplServiceParser> mplServiceParserProvider;
  private final Provider<MplReaderClient> mplReaderClientProvider;
  private final Provider<DatabaseHelper> databaseHelperProvider;
  private final Provider<Context> contextProvider;
  private final Provider<AsyncCallback> asyncCallbackProvider;

  public ApplicationModule_ProvideMplControllerFactory(
      ApplicationModule module,
      Provider<Bus> busProvider,
      Provider<MplServiceParser> mplServiceParserProvider,
      Provider<MplReaderClient> mplReaderClientProvider,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<Context> contextProvider,
      Provider<AsyncCallback> asyncCallbackProvider) {
    // These asserts run only with assertions enabled. In a normal run a null provider is accepted
    // here and fails later, inside get.
    assert module != null;
    this.module = module;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert mplServiceParserProvider != null;
    this.mplServiceParserProvider = mplServiceParserProvider;
    assert mplReaderClientProvider != null;
    this.mplReaderClientProvider = mplReaderClientProvider;
    assert databaseHelperProvider != null;
    this.databaseHelperProvider = databaseHelperProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert asyncCallbackProvider != null;
    this.asyncCallbackProvider = asyncCallbackProvider;
  }

  @Override
  public MplController get() {
    // Every call asks each provider once, in the order bus, parser, reader client, database
    // helper, context, callback. Any sharing or creation cost therefore lives in those providers,
    // and this factory does not cache the controller it returns.
    return Preconditions.checkNotNull(
        module.provideMplController(
            busProvider.get(),
            mplServiceParserProvider.get(),
            mplReaderClientProvider.get(),
            databaseHelperProvider.get(),
            contextProvider.get(),
            asyncCallbackProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MplController> create(
      ApplicationModule module,
      Provider<Bus> busProvider,
      Provider<MplServiceParser> mplServiceParserProvider,
      Provider<MplReaderClient> mplReaderClientProvider,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<Context> contextProvider,
      Provider<AsyncCallback> asyncCallbackProvider) {
    // Static entry point equal to calling the constructor; it adds no checks of its own.
    return new ApplicationModule_ProvideMplControllerFactory(
        module,
        busProvider,
        mplServiceParserProvider,
        mplReaderClientProvider,
        databaseHelperProvider,
        contextProvider,
        asyncCallbackProvider);
  }

  /**
   * Proxies
   * {@link ApplicationModule#provideMplController(Bus, MplServiceParser, MplReaderClient, DatabaseHelper, Context, AsyncCallback)}.
   */
  public static MplController proxyProvideMplController(
      ApplicationModule instance,
      Bus bus,
      MplServiceParser mplServiceParser,
      MplReaderClient mplReaderClient,
      DatabaseHelper databaseHelper,
      Context context,
      AsyncCallback asyncCallback) {
    // No null check here, so whatever the module returns, including null, reaches the caller.
    return instance.provideMplController(
        bus, mplServiceParser, mplReaderClient, databaseHelper, context, asyncCallback);
  }
}
