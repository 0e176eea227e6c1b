/*
 * Builds DatabaseHelper instances for dependency injection. get constructs one with the Context
 * from the provider and then runs the members injector on it. create is the static entry point
 * that supplies both dependencies. The constructor asserts they are non-null when assertions are
 * enabled.
 */
package hp.enterprise.print.database;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DatabaseHelper_Factory implements Factory<DatabaseHelper> {
  private final MembersInjector<DatabaseHelper> databaseHelperMembersInjector;
  private final Provider<Context> contextProvider;

  public DatabaseHelper_Factory(
      MembersInjector<DatabaseHelper> databaseHelperMembersInjector,
      Provider<Context> contextProvider) {
    assert databaseHelperMembersInjector != null;
    this.databaseHelperMembersInjector = databaseHelperMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public DatabaseHelper get() {
    return MembersInjectors.injectMembers(
        databaseHelperMembersInjector, new DatabaseHelper(contextProvider.get()));
  }

  public static Factory<DatabaseHelper> create(
      MembersInjector<DatabaseHelper> databaseHelperMembersInjector,
      Provider<Context> contextProvider) {
    return new DatabaseHelper_Factory(databaseHelperMembersInjector, contextProvider);
  }
}
