/*
 * Dagger MembersInjector for PermissionsFragment: it fills the fragment's mBus field from the one
 * Bus provider.
 */
package hp.enterprise.print.ui.fragments;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PermissionsFragment_MembersInjector implements MembersInjector<PermissionsFragment> {
  private final Provider<Bus> mBusProvider;

  public PermissionsFragment_MembersInjector(
      Provider<Bus> mBusProvider) {
    // Checked only when assertions are enabled.
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
  }

  public static MembersInjector<PermissionsFragment> create(
      Provider<Bus> mBusProvider) {
    return new PermissionsFragment_MembersInjector(mBusProvider);
  }

  @Override
  public void injectMembers(PermissionsFragment instance) {
    // A null fragment is rejected before the provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mBus = mBusProvider.get();
  }
}
