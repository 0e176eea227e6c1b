/*
 * Builds MplController objects for Dagger. The constructor stores one Provider for each controller
 * dependency plus a MembersInjector. get() takes a value from each provider in
 * constructor-parameter order, constructs the controller, then runs the members injector on it, so
 * field and method injection happen after construction. Each get() call constructs a new
 * controller; whether its dependencies are shared depends on the providers passed in. create()
 * does the same as calling the constructor directly.
 */
package hp.enterprise.print.mpl;

import android.content.Context;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import hp.enterprise.print.database.DatabaseHelper;
import hp.enterprise.print.util.AsyncCallback;

import javax.inject.Provider;

public final class MplController_Factory implements Factory<MplController> {
  private final MembersInjector<MplController> mplControllerMembersInjector;
  private final Provider<Bus> busProvider;

  private final Provider<MplServiceParser> mplServiceParserProvider;

  private final Provider<MplReaderClient> httpClientProvider;

  private final Provider<DatabaseHelper> databaseHelperProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AsyncCallback> asyncCallbackProvider;

  public MplController_Factory(
      MembersInjector<MplController> mplControllerMembersInjector,
      Provider<Bus> busProvider,
      Provider<MplServiceParser> mplServiceParserProvider,
      Provider<MplReaderClient> httpClientProvider,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<Context> contextProvider,
      Provider<AsyncCallback> asyncCallbackProvider) {
    // These null checks only run when the JVM has assertions enabled. Otherwise a null provider is
    // stored and fails later, at the first get().
    assert mplControllerMembersInjector != null;
    this.mplControllerMembersInjector = mplControllerMembersInjector;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert mplServiceParserProvider != null;
    this.mplServiceParserProvider = mplServiceParserProvider;
    assert httpClientProvider != null;
    this.httpClientProvider = httpClientProvider;
    assert databaseHelperProvider != null;
    this.databaseHelperProvider = databaseHelperProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert asyncCallbackProvider != null;
    this.asyncCallbackProvider = asyncCallbackProvider;
  }

  @Override
  public MplController get() {
    // The argument order must match the MplController constructor exactly: bus, parser, reader
    // client, database helper, context, async callback. injectMembers injects into that same
    // instance and returns it.
    return MembersInjectors.injectMembers(
        mplControllerMembersInjector,
        new MplController(
            busProvider.get(),
            mplServiceParserProvider.get(),
            httpClientProvider.get(),
            databaseHelperProvider.get(),
            contextProvider.get(),
            asyncCallbackProvider.get()));
  }

  public static Factory<MplController> create(
      MembersInjector<MplController> mplControllerMembersInjector,
      Provider<Bus> busProvider,
      Provider<MplServiceParser> mplServiceParserProvider,
      Provider<MplReaderClient> httpClientProvider,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<Context> contextProvider,
      Provider<AsyncCallback> asyncCallbackProvider) {
    return new MplController_Factory(
        mplControllerMembersInjector,
        busProvider,
        mplServiceParserProvider,
        httpClientProvider,
        databaseHelperProvider,
        contextProvider,
        asyncCallbackProvider);
  }
}
