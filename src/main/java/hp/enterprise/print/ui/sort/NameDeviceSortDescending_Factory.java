/*
 * Dagger factory for NameDeviceSortDescending, holding a members injector and a Context provider.
 * get() builds a new descending comparator, whose constructor flips the direction flag, then runs
 * member injection on it.
 */
package hp.enterprise.print.ui.sort;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class NameDeviceSortDescending_Factory implements Factory<NameDeviceSortDescending> {
  private final MembersInjector<NameDeviceSortDescending> nameDeviceSortDescendingMembersInjector;
  private final Provider<Context> contextProvider;

  public NameDeviceSortDescending_Factory( MembersInjector<NameDeviceSortDescending> nameDeviceSortDescendingMembersInjector, Provider<Context> contextProvider) {  
    // The arguments are checked by assertions, which run only when assertions are enabled at
    // runtime.
    assert nameDeviceSortDescendingMembersInjector != null;
    this.nameDeviceSortDescendingMembersInjector = nameDeviceSortDescendingMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public NameDeviceSortDescending get() {  
    // Every call constructs a new object; the factory itself keeps no instance.
    return MembersInjectors.injectMembers(
        nameDeviceSortDescendingMembersInjector, new NameDeviceSortDescending(contextProvider.get()));
  }

  public static Factory<NameDeviceSortDescending> create(
      MembersInjector<NameDeviceSortDescending> nameDeviceSortDescendingMembersInjector, Provider<Context> contextProvider) {    
    return new NameDeviceSortDescending_Factory(nameDeviceSortDescendingMembersInjector, contextProvider);
  }
}
