/*
 * Singleton-scoped MplRotationContainer that Dagger can build through its injectable no-argument
 * constructor.
 */
package hp.enterprise.print.ui.activities.rotationcontainer;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class QrRotationContainer extends MplRotationContainer
{
   @Inject
   public QrRotationContainer()
   {
      super();
   }
}
