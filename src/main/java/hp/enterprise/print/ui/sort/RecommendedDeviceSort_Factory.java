/*
 * Dagger factory for RecommendedDeviceSort. create() stores the members injector and the Context
 * provider. get() constructs a new recommended comparator from the provided Context, runs member
 * injection on it and returns the same object.
 */
package hp.enterprise.print.ui.sort;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class RecommendedDeviceSort_Factory implements Factory<RecommendedDeviceSort> {
  private final MembersInjector<RecommendedDeviceSort> recommendedDeviceSortMembersInjector;
  private final Provider<Context> contextProvider;

  public RecommendedDeviceSort_Factory( MembersInjector<RecommendedDeviceSort> recommendedDeviceSortMembersInjector, Provider<Context> contextProvider) {  
    // These null checks are assertions, active only when assertions are enabled.
    assert recommendedDeviceSortMembersInjector != null;
    this.recommendedDeviceSortMembersInjector = recommendedDeviceSortMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public RecommendedDeviceSort get() {  
    // No caching happens here; each get() yields a separate comparator.
    return MembersInjectors.injectMembers(
        recommendedDeviceSortMembersInjector, new RecommendedDeviceSort(contextProvider.get()));
  }

  public static Factory<RecommendedDeviceSort> create(
      MembersInjector<RecommendedDeviceSort> recommendedDeviceSortMembersInjector, Provider<Context> contextProvider) {    
    return new RecommendedDeviceSort_Factory(recommendedDeviceSortMembersInjector, contextProvider);
  }
}
