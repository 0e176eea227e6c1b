/*
 * Dagger factory that produces ShareRotationContainer instances by constructing one and running
 * the supplied members injector over it before returning it.
 */
package hp.enterprise.print.ui.activities.rotationcontainer;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ShareRotationContainer_Factory implements Factory<ShareRotationContainer> {
  private final MembersInjector<ShareRotationContainer> shareRotationContainerMembersInjector;

  public ShareRotationContainer_Factory(
      MembersInjector<ShareRotationContainer> shareRotationContainerMembersInjector) {
    // The assert rejects a null injector only when JVM assertions are enabled.
    assert shareRotationContainerMembersInjector != null;
    this.shareRotationContainerMembersInjector = shareRotationContainerMembersInjector;
  }

  @Override
  public ShareRotationContainer get() {
    // Nothing is cached here: every get() returns a newly constructed container.
    return MembersInjectors.injectMembers(
        shareRotationContainerMembersInjector, new ShareRotationContainer());
  }

  public static Factory<ShareRotationContainer> create(
      MembersInjector<ShareRotationContainer> shareRotationContainerMembersInjector) {
    return new ShareRotationContainer_Factory(shareRotationContainerMembersInjector);
  }
}
