/*
 * Dagger factory producing NameDeviceSortAscending instances. create() wraps a members injector
 * and a Context provider. Each get() builds a new comparator from the provided Context, passes it
 * through the members injector and then returns it.
 */
package hp.enterprise.print.ui.sort;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class NameDeviceSortAscending_Factory implements Factory<NameDeviceSortAscending> {
  private final MembersInjector<NameDeviceSortAscending> nameDeviceSortAscendingMembersInjector;
  private final Provider<Context> contextProvider;

  public NameDeviceSortAscending_Factory( MembersInjector<NameDeviceSortAscending> nameDeviceSortAscendingMembersInjector, Provider<Context> contextProvider) {  
    // These null checks are Java assertions, so they run only when assertions are enabled at
    // runtime.
    assert nameDeviceSortAscendingMembersInjector != null;
    this.nameDeviceSortAscendingMembersInjector = nameDeviceSortAscendingMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public NameDeviceSortAscending get() {  
    // injectMembers applies the injector to the new object and returns that same object.
    return MembersInjectors.injectMembers(
        nameDeviceSortAscendingMembersInjector, new NameDeviceSortAscending(contextProvider.get()));
  }

  public static Factory<NameDeviceSortAscending> create(
      MembersInjector<NameDeviceSortAscending> nameDeviceSortAscendingMembersInjector, Provider<Context> contextProvider) {    
    return new NameDeviceSortAscending_Factory(nameDeviceSortAscendingMembersInjector, contextProvider);
  }
}
