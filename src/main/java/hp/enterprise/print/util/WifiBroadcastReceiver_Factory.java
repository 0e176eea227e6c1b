/*
 * Builds WifiBroadcastReceiver objects for dependency injection. Each get() creates a new receiver
 * and passes it through the stored members injector before returning it. The static create method
 * just wraps the injector in a new factory.
 */
package hp.enterprise.print.util;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class WifiBroadcastReceiver_Factory implements Factory<WifiBroadcastReceiver> {
  private final MembersInjector<WifiBroadcastReceiver> wifiBroadcastReceiverMembersInjector;

  public WifiBroadcastReceiver_Factory(
      MembersInjector<WifiBroadcastReceiver> wifiBroadcastReceiverMembersInjector) {
    assert wifiBroadcastReceiverMembersInjector != null;
    this.wifiBroadcastReceiverMembersInjector = wifiBroadcastReceiverMembersInjector;
  }

  @Override
  public WifiBroadcastReceiver get() {
    // injectMembers runs the injector on the new instance and returns that same instance.
    return MembersInjectors.injectMembers(
        wifiBroadcastReceiverMembersInjector, new WifiBroadcastReceiver());
  }

  public static Factory<WifiBroadcastReceiver> create(
      MembersInjector<WifiBroadcastReceiver> wifiBroadcastReceiverMembersInjector) {
    return new WifiBroadcastReceiver_Factory(wifiBroadcastReceiverMembersInjector);
  }
}
