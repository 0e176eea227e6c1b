/*
 * Dagger factory for LocationAdvancedDeviceSort. Each get call obtains a Context from its
 * provider, constructs a new comparator with it, and runs the members injector on that instance
 * before returning it. The static create method wraps the two collaborators into a new factory.
 */
package hp.enterprise.print.ui.sort;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class LocationAdvancedDeviceSort_Factory
    implements Factory<LocationAdvancedDeviceSort> {
  private final MembersInjector<LocationAdvancedDeviceSort>
      locationAdvancedDeviceSortMembersInjector;

  private final Provider<Context> contextProvider;

  public LocationAdvancedDeviceSort_Factory(
      MembersInjector<LocationAdvancedDeviceSort> locationAdvancedDeviceSortMembersInjector,
      Provider<Context> contextProvider) {
    // Assertions are skipped unless enabled at runtime, so a null injector or provider may only
    // show up once get is called.
    assert locationAdvancedDeviceSortMembersInjector != null;
    this.locationAdvancedDeviceSortMembersInjector = locationAdvancedDeviceSortMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationAdvancedDeviceSort get() {
    // A fresh comparator is built per call; members injection runs after construction, so injected
    // members are not yet set inside the constructor.
    return MembersInjectors.injectMembers(
        locationAdvancedDeviceSortMembersInjector,
        new LocationAdvancedDeviceSort(contextProvider.get()));
  }

  public static Factory<LocationAdvancedDeviceSort> create(
      MembersInjector<LocationAdvancedDeviceSort> locationAdvancedDeviceSortMembersInjector,
      Provider<Context> contextProvider) {
    return new LocationAdvancedDeviceSort_Factory(
        locationAdvancedDeviceSortMembersInjector, contextProvider);
  }
}
