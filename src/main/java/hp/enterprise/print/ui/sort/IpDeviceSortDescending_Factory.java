/*
 * Dagger factory for IpDeviceSortDescending. It asks its Context provider for a context,
 * constructs the comparator, and passes it through the members injector before returning it. No
 * instance is cached here, so every get call yields a new object.
 */
package hp.enterprise.print.ui.sort;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class IpDeviceSortDescending_Factory implements Factory<IpDeviceSortDescending> {
  private final MembersInjector<IpDeviceSortDescending> ipDeviceSortDescendingMembersInjector;

  private final Provider<Context> contextProvider;

  public IpDeviceSortDescending_Factory(
      MembersInjector<IpDeviceSortDescending> ipDeviceSortDescendingMembersInjector, Provider<Context> contextProvider) {  
    // These checks are active only when assertions are enabled; without them a null provider is
    // accepted and surfaces as a failure in get.
    assert ipDeviceSortDescendingMembersInjector != null;
    this.ipDeviceSortDescendingMembersInjector = ipDeviceSortDescendingMembersInjector;  
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public IpDeviceSortDescending get() {  
    // The constructor used here already clears the ascending flag, so no further setup is needed
    // before injection.
    return MembersInjectors.injectMembers(
        ipDeviceSortDescendingMembersInjector, new IpDeviceSortDescending(contextProvider.get()));
  }

  public static Factory<IpDeviceSortDescending> create(
      MembersInjector<IpDeviceSortDescending> ipDeviceSortDescendingMembersInjector, Provider<Context> contextProvider) {    return new IpDeviceSortDescending_Factory(ipDeviceSortDescendingMembersInjector, contextProvider);
  }
}
