/*
 * Dagger factory that builds SpinnerSortAdapter from seven providers: the Context, the
 * shared-preferences wrapper, the four sort comparators and the event bus. create() wraps the
 * providers and the constructor keeps them. get() pulls one value from each provider, constructs
 * the adapter, then runs the members injector over it before returning it.
 */
package hp.enterprise.print.ui.sort;

import android.content.Context;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import hp.enterprise.print.util.SharedPreferencesWrapper;

import javax.inject.Provider;

public final class SpinnerSortAdapter_Factory implements Factory<SpinnerSortAdapter> {
  private final MembersInjector<SpinnerSortAdapter> spinnerSortAdapterMembersInjector;
  private final Provider<Context> contextProvider;
  /**
   * Each provider field is consulted once for every adapter that get() builds.
   */
  private final Provider<SharedPreferencesWrapper> sharedPreferencesWrapperProvider;
  /**
   * The four comparator providers supply the instances that become the adapter's spinner items.
   */
  private final Provider<RecommendedDeviceSort> recommendedDeviceSortProvider;
  private final Provider<NameDeviceSortAscending> nameDeviceSortAscProvider;
  private final Provider<IpDeviceSortAscending> ipDeviceSortAscendingProvider;
  private final Provider<LocationAdvancedDeviceSort> locationAdvancedDeviceSortProvider;
  private final Provider<Bus> busProvider;

  public SpinnerSortAdapter_Factory( MembersInjector<SpinnerSortAdapter> spinnerSortAdapterMembersInjector, Provider<Context> contextProvider, Provider<SharedPreferencesWrapper> sharedPreferencesWrapperProvider, Provider<RecommendedDeviceSort> recommendedDeviceSortProvider, Provider<NameDeviceSortAscending> nameDeviceSortAscProvider, Provider<IpDeviceSortAscending> ipDeviceSortAscendingProvider, Provider<LocationAdvancedDeviceSort> locationAdvancedDeviceSortProvider, Provider<Bus> busProvider) {  
    // These assertions check each argument only when assertions are enabled.
    assert spinnerSortAdapterMembersInjector != null;
    this.spinnerSortAdapterMembersInjector = spinnerSortAdapterMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert sharedPreferencesWrapperProvider != null;
    this.sharedPreferencesWrapperProvider = sharedPreferencesWrapperProvider;
    assert recommendedDeviceSortProvider != null;
    this.recommendedDeviceSortProvider = recommendedDeviceSortProvider;
    assert nameDeviceSortAscProvider != null;
    this.nameDeviceSortAscProvider = nameDeviceSortAscProvider;
    assert ipDeviceSortAscendingProvider != null;
    this.ipDeviceSortAscendingProvider = ipDeviceSortAscendingProvider;
    assert locationAdvancedDeviceSortProvider != null;
    this.locationAdvancedDeviceSortProvider = locationAdvancedDeviceSortProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public SpinnerSortAdapter get() {  
    // Arguments follow the adapter constructor's parameter order. Building the adapter adds the
    // recommended, name, IP and location sorts in that order and reads the saved selection. If no
    // selection is saved, or it is out of bounds, this writes the default index to preferences and
    // posts a sort-changed event on the bus.
    return MembersInjectors.injectMembers(
        spinnerSortAdapterMembersInjector, new SpinnerSortAdapter(contextProvider.get(), sharedPreferencesWrapperProvider.get(), recommendedDeviceSortProvider.get(), nameDeviceSortAscProvider.get(), ipDeviceSortAscendingProvider.get(), locationAdvancedDeviceSortProvider.get(), busProvider.get()));
  }

  /**
   * This static entry point only wraps the providers; nothing is built until get() is called.
   */
  public static Factory<SpinnerSortAdapter> create(
      MembersInjector<SpinnerSortAdapter> spinnerSortAdapterMembersInjector, Provider<Context> contextProvider, Provider<SharedPreferencesWrapper> sharedPreferencesWrapperProvider, Provider<RecommendedDeviceSort> recommendedDeviceSortProvider, Provider<NameDeviceSortAscending> nameDeviceSortAscProvider, Provider<IpDeviceSortAscending> ipDeviceSortAscendingProvider, Provider<LocationAdvancedDeviceSort> locationAdvancedDeviceSortProvider, Provider<Bus> busProvider) {    
    return new SpinnerSortAdapter_Factory(spinnerSortAdapterMembersInjector, contextProvider, sharedPreferencesWrapperProvider, recommendedDeviceSortProvider, nameDeviceSortAscProvider, ipDeviceSortAscendingProvider, locationAdvancedDeviceSortProvider, busProvider);
  }
}
