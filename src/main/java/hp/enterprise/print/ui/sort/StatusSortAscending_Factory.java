/*
 * Dagger factory for StatusSortAscending. create() captures a members injector and a Context
 * provider. get() builds a new status comparator from the provided Context, runs member injection
 * over it and returns it.
 */
package hp.enterprise.print.ui.sort;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class StatusSortAscending_Factory implements Factory<StatusSortAscending> {
  private final MembersInjector<StatusSortAscending> statusSortAscendingMembersInjector;
  private final Provider<Context> contextProvider;

  public StatusSortAscending_Factory( MembersInjector<StatusSortAscending> statusSortAscendingMembersInjector, Provider<Context> contextProvider) {  
    // These assertions guard the arguments only when assertions are enabled.
    assert statusSortAscendingMembersInjector != null;
    this.statusSortAscendingMembersInjector = statusSortAscendingMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public StatusSortAscending get() {  
    // A new instance is created on every call.
    return MembersInjectors.injectMembers(
        statusSortAscendingMembersInjector, new StatusSortAscending(contextProvider.get()));
  }

  public static Factory<StatusSortAscending> create(
      MembersInjector<StatusSortAscending> statusSortAscendingMembersInjector, Provider<Context> contextProvider) {    
    return new StatusSortAscending_Factory(statusSortAscendingMembersInjector, contextProvider);
  }
}
