/*
 * Dagger factory for LocationSortDescending. Each get call fetches a Context from the provider,
 * creates the comparator, whose constructor switches it to descending, and runs members injection
 * on it before returning. Nothing is cached between calls, so each call returns a separate
 * instance.
 */
package hp.enterprise.print.ui.sort;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class LocationSortDescending_Factory implements Factory<LocationSortDescending> {
  private final MembersInjector<LocationSortDescending> locationSortDescendingMembersInjector;

  private final Provider<Context> contextProvider;

  public LocationSortDescending_Factory(
      MembersInjector<LocationSortDescending> locationSortDescendingMembersInjector,
      Provider<Context> contextProvider) {
    // These assertions only fire with assertions enabled; otherwise null arguments pass through
    // and fail when get runs.
    assert locationSortDescendingMembersInjector != null;
    this.locationSortDescendingMembersInjector = locationSortDescendingMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationSortDescending get() {
    // Members injection runs only after the constructor has finished setting the direction, so
    // injected members arrive on a fully built comparator.
    return MembersInjectors.injectMembers(
        locationSortDescendingMembersInjector,
        new LocationSortDescending(contextProvider.get()));
  }

  public static Factory<LocationSortDescending> create(
      MembersInjector<LocationSortDescending> locationSortDescendingMembersInjector,
      Provider<Context> contextProvider) {
    return new LocationSortDescending_Factory(
        locationSortDescendingMembersInjector, contextProvider);
  }
}
