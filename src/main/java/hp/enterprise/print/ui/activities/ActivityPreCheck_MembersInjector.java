/*
 * Sets the activity's bus field from a Provider. injectMembers rejects a null activity with
 * NullPointerException and takes a value from the provider on each call, while the static
 * injectMBus assigns the same field without that null check.
 */
package hp.enterprise.print.ui.activities;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityPreCheck_MembersInjector
    implements MembersInjector<ActivityPreCheck> {
  private final Provider<Bus> mBusProvider;

  public ActivityPreCheck_MembersInjector(Provider<Bus> mBusProvider) {
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
  }

  public static MembersInjector<ActivityPreCheck> create(Provider<Bus> mBusProvider) {
    return new ActivityPreCheck_MembersInjector(mBusProvider);
  }

  @Override
  public void injectMembers(ActivityPreCheck instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mBus = mBusProvider.get();
  }

  public static void injectMBus(ActivityPreCheck instance, Provider<Bus> mBusProvider) {
    instance.mBus = mBusProvider.get();
  }
}
