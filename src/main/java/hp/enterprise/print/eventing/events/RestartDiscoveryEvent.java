package hp.enterprise.print.eventing.events;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Message to restart discovery of nearby devices.
 * Used with {@link com.squareup.otto.Bus#post(Object)}.
 */
public class RestartDiscoveryEvent {
    private ArrayList<Bundle> mDirectedDiscoveryList;

    /**
     * With this constructor the directed discovery list stays null, so receivers get null from
     * getDirectedDiscoveryList().
     */
    public RestartDiscoveryEvent() { }

    public RestartDiscoveryEvent(ArrayList<Bundle> directedDiscoveryList) {
        mDirectedDiscoveryList = directedDiscoveryList;
    }

    public ArrayList<Bundle> getDirectedDiscoveryList() {
        return mDirectedDiscoveryList;
    }
}
