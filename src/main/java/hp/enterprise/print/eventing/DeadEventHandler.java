/*
 * Singleton bus subscriber that logs, at debug level, each event Otto delivered to no subscriber
 * and wrapped in a DeadEvent; it receives these only after register() is called.
 */
package hp.enterprise.print.eventing;

import com.squareup.otto.Bus;
import com.squareup.otto.DeadEvent;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class DeadEventHandler extends BusStop {
    @Inject
    public DeadEventHandler(Bus bus) {
        super(bus);
    }

    @Subscribe
    public void handleUnhandled(DeadEvent deadEvent) {
        Timber.d("DeadEvent "+ deadEvent.event);
    }

}
