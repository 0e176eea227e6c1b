/*
 * Notified when Wi-Fi connects, with the SSID, or disconnects.
 */
package hp.enterprise.print.ui.interfaces;

public interface IWifiChangedListener {
    void wifiConnected(String ssid);

    void wifiDisconnected();
}
