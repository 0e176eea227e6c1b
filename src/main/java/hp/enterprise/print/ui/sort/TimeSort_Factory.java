/*
 * Dagger factory for TimeSort. get() builds a new time-based comparator from the provided Context
 * and returns it after the members injector has run on it.
 */
package hp.enterprise.print.ui.sort;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class TimeSort_Factory implements Factory<TimeSort> {
  private final MembersInjector<TimeSort> timeSortMembersInjector;
  private final Provider<Context> contextProvider;

  public TimeSort_Factory( MembersInjector<TimeSort> timeSortMembersInjector, Provider<Context> contextProvider) {  
    assert timeSortMembersInjector != null;
    this.timeSortMembersInjector = timeSortMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public TimeSort get() {  
    // The Context is fetched from its provider on every call.
    return MembersInjectors.injectMembers(
        timeSortMembersInjector, new TimeSort(contextProvider.get()));
  }

  /**
   * create() only wraps its two arguments in a new factory.
   */
  public static Factory<TimeSort> create(
      MembersInjector<TimeSort> timeSortMembersInjector, Provider<Context> contextProvider) {    
    return new TimeSort_Factory(timeSortMembersInjector, contextProvider);
  }
}
