/*
 * Dagger factory for PrintersNearMeDeviceSortComparator, the name-based comparator that ranks
 * printers by BLE range weight before name. create() captures a members injector and a Context
 * provider. get() reads the Context and constructs a new comparator, whose constructor sets
 * ascending order, then returns it after the members injector has run on it.
 */
package hp.enterprise.print.ui.sort;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PrintersNearMeDeviceSortComparator_Factory implements Factory<PrintersNearMeDeviceSortComparator> {
  private final MembersInjector<PrintersNearMeDeviceSortComparator> printersNearMeDeviceSortComparatorMembersInjector;
  private final Provider<Context> contextProvider;

  public PrintersNearMeDeviceSortComparator_Factory( MembersInjector<PrintersNearMeDeviceSortComparator> printersNearMeDeviceSortComparatorMembersInjector, Provider<Context> contextProvider) {  
    // Java assertions guard the arguments, but only when assertions are enabled.
    assert printersNearMeDeviceSortComparatorMembersInjector != null;
    this.printersNearMeDeviceSortComparatorMembersInjector = printersNearMeDeviceSortComparatorMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public PrintersNearMeDeviceSortComparator get() {  
    // The Context is read from its provider on each call, not once at construction.
    return MembersInjectors.injectMembers(
        printersNearMeDeviceSortComparatorMembersInjector, new PrintersNearMeDeviceSortComparator(contextProvider.get()));
  }

  public static Factory<PrintersNearMeDeviceSortComparator> create(
      MembersInjector<PrintersNearMeDeviceSortComparator> printersNearMeDeviceSortComparatorMembersInjector, Provider<Context> contextProvider) {    
    return new PrintersNearMeDeviceSortComparator_Factory(printersNearMeDeviceSortComparatorMembersInjector, contextProvider);
  }
}
