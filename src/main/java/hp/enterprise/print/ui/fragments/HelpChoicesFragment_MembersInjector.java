/*
 * Injects only the Bus into a HelpChoicesFragment through create and injectMembers; the field is
 * assigned directly from a provider get() on each injection.
 */
package hp.enterprise.print.ui.fragments;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HelpChoicesFragment_MembersInjector implements MembersInjector<HelpChoicesFragment> {
  private final Provider<Bus> mBusProvider;

  public HelpChoicesFragment_MembersInjector(Provider<Bus> mBusProvider) {  
      // The assert is skipped unless Java assertions are enabled.
      assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
  }

  public static MembersInjector<HelpChoicesFragment> create(Provider<Bus> mBusProvider) {
    return new HelpChoicesFragment_MembersInjector(mBusProvider);
  }

  @Override
  public void injectMembers(HelpChoicesFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mBus = mBusProvider.get();
  }
}
