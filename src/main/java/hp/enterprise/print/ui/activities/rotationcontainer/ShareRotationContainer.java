/*
 * Another singleton-scoped MplRotationContainer type, injected separately so that it keeps its own
 * state.
 */
package hp.enterprise.print.ui.activities.rotationcontainer;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ShareRotationContainer extends MplRotationContainer
{
   @Inject
   public ShareRotationContainer()
   {
      super();
   }
}
