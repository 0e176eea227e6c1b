package hp.enterprise.print.eventing.events;

/**
 * Message with wifi status information. Used with {@link com.squareup.otto.Bus#post(Object)}.
 */
public class TestWifiResponseEvent {
    /**
     * Both flags start false, and the setters can only turn them on. A fresh event therefore
     * reports neither wifi nor a connected network.
     */
    private boolean wifiEnabled;
    private boolean activeNetworkConnected;

    /**
     * Sets flag indicating wifi is enabled.
     */
    public void setWifiEnabled() {
        wifiEnabled = true;
    }

    /**
     * Set flag indicating active network is connected.
     */
    public void setActiveNetworkConnected() {
        activeNetworkConnected = true;
    }

    /**
     * Gets whether wifi is enabled.
     *
     * @return true if wifi is enabled
     */
    public boolean isWifiEnabled() {
        return wifiEnabled;
    }

    /**
     * Gets whether active network is connected.
     *
     * @return true if active is connected
     */
    public boolean isActiveNetworkConnected() {
        return activeNetworkConnected;
    }
}
