/*
 * Base for Otto bus subscribers that remembers whether it is registered, so repeated register or
 * unregister calls reach the bus at most once per change.
 */
package hp.enterprise.print.eventing;

import com.squareup.otto.Bus;

public class BusStop {

    protected final Bus mBus;
    private boolean mIsRegistered = false;

    public BusStop(Bus bus) {
        mBus = bus;
    }

    public void register() {
        if (!mIsRegistered){
            mBus.register(this);
        }
        mIsRegistered = true;
    }

    public void unregister() {
        if (mIsRegistered) {
            mBus.unregister(this);
        }
        mIsRegistered = false;
    }
}
