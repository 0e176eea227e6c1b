/*
 * Dagger factory that builds a QrRotationContainer with its constructor and then passes it through
 * the members injector it was created with.
 */
package hp.enterprise.print.ui.activities.rotationcontainer;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class QrRotationContainer_Factory implements Factory<QrRotationContainer> {
  private final MembersInjector<QrRotationContainer> qrRotationContainerMembersInjector;

  public QrRotationContainer_Factory(
      MembersInjector<QrRotationContainer> qrRotationContainerMembersInjector) {
    assert qrRotationContainerMembersInjector != null;
    this.qrRotationContainerMembersInjector = qrRotationContainerMembersInjector;
  }

  @Override
  public QrRotationContainer get() {
    // Each call creates a new instance; this factory caches nothing, so reuse of a single instance
    // has to come from whatever holds the factory.
    return MembersInjectors.injectMembers(
        qrRotationContainerMembersInjector, new QrRotationContainer());
  }

  public static Factory<QrRotationContainer> create(
      MembersInjector<QrRotationContainer> qrRotationContainerMembersInjector) {
    return new QrRotationContainer_Factory(qrRotationContainerMembersInjector);
  }
}
