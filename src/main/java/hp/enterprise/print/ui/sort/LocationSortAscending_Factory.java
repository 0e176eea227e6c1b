/*
 * Dagger factory for LocationSortAscending. It draws a Context from its provider, builds the
 * comparator, and lets the members injector fill in that instance before returning it. Nothing is
 * cached, so each get call returns a distinct object.
 */
package hp.enterprise.print.ui.sort;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class LocationSortAscending_Factory
    implements Factory<LocationSortAscending> {
  private final MembersInjector<LocationSortAscending> locationSortAscendingMembersInjector;

  private final Provider<Context> contextProvider;

  public LocationSortAscending_Factory(
      MembersInjector<LocationSortAscending> locationSortAscendingMembersInjector,
      Provider<Context> contextProvider) {
    // When assertions are disabled, which is the default at runtime, these null checks do nothing
    // and a missing provider fails later in get.
    assert locationSortAscendingMembersInjector != null;
    this.locationSortAscendingMembersInjector = locationSortAscendingMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationSortAscending get() {
    // The context is resolved at call time rather than at construction, so the provider decides
    // which context each new comparator receives.
    return MembersInjectors.injectMembers(
        locationSortAscendingMembersInjector, new LocationSortAscending(contextProvider.get()));
  }

  public static Factory<LocationSortAscending> create(
      MembersInjector<LocationSortAscending> locationSortAscendingMembersInjector,
      Provider<Context> contextProvider) {
    return new LocationSortAscending_Factory(locationSortAscendingMembersInjector, contextProvider);
  }
}
