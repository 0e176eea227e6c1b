/*
 * Dagger members injector that fills PrintActivity's mBus field from a Bus provider; the
 * constructor and create() hold that provider, and injectMembers or the static injectMBus call it
 * once per injection.
 */
package hp.enterprise.print.ui.activities;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrintActivity_MembersInjector implements MembersInjector<PrintActivity> {
  private final Provider<Bus> mBusProvider;

  public PrintActivity_MembersInjector(Provider<Bus> mBusProvider) {
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
  }

  public static MembersInjector<PrintActivity> create(Provider<Bus> mBusProvider) {
    return new PrintActivity_MembersInjector(mBusProvider);
  }

  @Override
  public void injectMembers(PrintActivity instance) {
    // A null instance fails at once here, while injectMBus has no such check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mBus = mBusProvider.get();
  }

  public static void injectMBus(PrintActivity instance, Provider<Bus> mBusProvider) {
    instance.mBus = mBusProvider.get();
  }
}
