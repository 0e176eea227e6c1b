/*
 * Checks the troubleshoot page of DashboardActivity. Its network line must follow connectivity
 * broadcasts, and its two links must open Wi-Fi settings and swap in ServerInfoFragment. Wi-Fi
 * state is faked through Robolectric shadows of WifiManager and ConnectivityManager. Every state
 * change is followed by a connectivity broadcast and AppHost.idle so that the screen's receiver
 * runs again.
 */
package hp.enterprise.print.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import hp.enterprise.print.R;
import hp.enterprise.print.host.AppHost;
import hp.enterprise.print.ui.activities.DashboardActivity;
import hp.enterprise.print.ui.fragments.ServerInfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TroubleshootTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void troubleshoot() throws Exception {
        AppHost.startBusService();
        // The SSID set here on the shadow connection info is the one the connected text is built
        // from.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("OfficeNet");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        wifiState(NetworkInfo.State.CONNECTED);

        AppCompatActivity screen = (AppCompatActivity) AppHost.launch(new Intent(app, DashboardActivity.class)
                .putExtra(DashboardActivity.FRAGMENT_TYPE, DashboardActivity.TROUBLE_FRAG_TYPE));
        // Android hands the sticky connectivity broadcast to a new receiver through the main
        // looper, after the screen is shown (Robolectric would call it inside registerReceiver)
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the queued connectivity broadcast so the receiver updates the network line before
        // it is read.
        AppHost.idle();
        TextView network = (TextView) screen.findViewById(R.id.network_connect_tv);
        assertEquals(app.getString(R.string.connected_to_network_name_parameterized, wifi.getSSID()),
                network.getText().toString());
        AppHost.screenshot(screen, "troubleshoot");

        // Only the network state changes here; the connection info still holds the SSID, yet the
        // text must switch to the no-network string.
        wifiState(NetworkInfo.State.DISCONNECTED);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.idle();
        assertEquals(app.getString(R.string.no_network_connected), network.getText().toString());

        screen.findViewById(R.id.wifi_settings_tv).performClick();
        AppHost.idle();
        // nextStarted gives the intent the screen started, which must carry the Wi-Fi settings
        // action.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, AppHost.nextStarted(screen).getAction());
        screen.findViewById(R.id.configure_tv).performClick();
        AppHost.idle();
        // The configure link replaces the fragment in the container within the same activity
        // instead of starting a new one.
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ServerInfoFragment);
    }

    /**
     * Replaces the NetworkInfo of each network the shadow already reports as Wi-Fi with one in the
     * given state; other network types are left as they are, and no network is added if none is
     * Wi-Fi.
     */
    private void wifiState(NetworkInfo.State state) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Arguments are detailed state null, type Wi-Fi, subtype 0, available true and the
        // requested state.
        NetworkInfo info = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state);
        for (Network network : connectivity.getAllNetworks()) {
            if (connectivity.getNetworkInfo(network).getType() == ConnectivityManager.TYPE_WIFI) {
                shadowOf(connectivity).addNetwork(network, info);
            }
        }
    }
}
