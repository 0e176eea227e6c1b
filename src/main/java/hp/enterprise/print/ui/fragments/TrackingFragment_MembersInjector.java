/*
 * Fills only the bus field of a TrackingFragment, from the one provider stored by the constructor
 * or create.
 */
package hp.enterprise.print.ui.fragments;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrackingFragment_MembersInjector implements MembersInjector<TrackingFragment> {
  private final Provider<Bus> mBusProvider;

  public TrackingFragment_MembersInjector(Provider<Bus> mBusProvider) {
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
  }

  public static MembersInjector<TrackingFragment> create(Provider<Bus> mBusProvider) {
    return new TrackingFragment_MembersInjector(mBusProvider);
  }

  @Override
  public void injectMembers(TrackingFragment instance) {
    // A null instance fails at once with a message, rather than at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mBus = mBusProvider.get();
  }

  /**
   * Takes the provider as an argument, so no injector object is needed to set the bus.
   */
  public static void injectMBus(TrackingFragment instance, Provider<Bus> mBusProvider) {
    instance.mBus = mBusProvider.get();
  }
}
