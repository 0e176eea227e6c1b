/*
 * Dagger factory that builds an IpDeviceSortAscending from a provided Context. Before returning
 * the new instance, it runs the members injector on it. Each get call constructs a fresh object,
 * and the static create method is the usual way to build the factory.
 */
package hp.enterprise.print.ui.sort;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class IpDeviceSortAscending_Factory implements Factory<IpDeviceSortAscending> {
  private final MembersInjector<IpDeviceSortAscending> ipDeviceSortAscendingMembersInjector;

  private final Provider<Context> contextProvider;

  public IpDeviceSortAscending_Factory(
      MembersInjector<IpDeviceSortAscending> ipDeviceSortAscendingMembersInjector, Provider<Context> contextProvider) {  
    // Assertions run only when the runtime enables them; otherwise a null argument is stored and
    // fails later, inside get.
    assert ipDeviceSortAscendingMembersInjector != null;
    this.ipDeviceSortAscendingMembersInjector = ipDeviceSortAscendingMembersInjector;  
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public IpDeviceSortAscending get() {  
    // The context is pulled from its provider on every call, and members injection runs on the
    // finished object before it is handed back.
    return MembersInjectors.injectMembers(
        ipDeviceSortAscendingMembersInjector, new IpDeviceSortAscending(contextProvider.get()));
  }

  public static Factory<IpDeviceSortAscending> create(
      MembersInjector<IpDeviceSortAscending> ipDeviceSortAscendingMembersInjector, Provider<Context> contextProvider) {    return new IpDeviceSortAscending_Factory(ipDeviceSortAscendingMembersInjector, contextProvider);
  }
}
