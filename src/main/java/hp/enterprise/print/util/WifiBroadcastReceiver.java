/*
 * Turns connectivity broadcasts into Wi-Fi connected and disconnected callbacks on one listener at
 * a time. registerReceiver stores the listener and registers for CONNECTIVITY_CHANGE. On each
 * broadcast, onReceive looks up Wi-Fi network info, and on CONNECTED reads the SSID from
 * WifiManager. unregisterReceiver drops both the registration and the listener. getWirelessSSID
 * separately returns the current SSID or WIFI_NOT_CONNECTED.
 */
package hp.enterprise.print.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import hp.enterprise.print.ui.interfaces.IWifiChangedListener;

import javax.inject.Inject;

/**
 * Broadcast receiver that reports Wi-Fi connectivity changes to a listener.
 *
 */
public class WifiBroadcastReceiver extends BroadcastReceiver
{
    /**
     * Returned by getWirelessSSID in place of an empty SSID or the "<unknown ssid>" placeholder.
     */
    public static final String WIFI_NOT_CONNECTED = "WIFI_NOT_CONNECTED";

    /**
     * Built once, so every registration uses the same filter.
     */
    private final IntentFilter mFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
    private IWifiChangedListener mIWifiChangedListener;
    private boolean mWifiReceiverRegistered = false;

    @Inject
    public WifiBroadcastReceiver(){};

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Broadcasts that arrive with no listener set are dropped.
        if (mIWifiChangedListener != null)
        {
            NetworkInfo networkInfo = getNetworkInfo(context);

            if (networkInfo != null)
            {
                State state = networkInfo.getState();

                // Only CONNECTED and DISCONNECTED trigger callbacks; other states such as
                // CONNECTING send nothing.
                switch (state)
                {
                    case CONNECTED:
                        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                        String ssid = null;

                        // If there is no WifiInfo or no SSID, the listener receives null.
                        if (wifiInfo != null && wifiInfo.getSSID() != null)
                        {
                            ssid = wifiInfo.getSSID();
                        }

                        mIWifiChangedListener.wifiConnected(ssid);

                        break;
                    case DISCONNECTED:
                        mIWifiChangedListener.wifiDisconnected();
                        break;
                }
            }
            else
            {
                //no Wi-Fi network found, treat as disconnected
                mIWifiChangedListener.wifiDisconnected();
            }
        }
    }

    /**
     * Reads the SSID directly, without the broadcast or a listener. For example, "" or "<unknown
     * ssid>" becomes WIFI_NOT_CONNECTED, and any other value is returned as WifiInfo gives it.
     */
    public String getWirelessSSID(Context context)
    {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        String ssid = wifiInfo.getSSID();

        if (TextUtils.isEmpty(ssid) || "<unknown ssid>".equals(ssid))
        {
            ssid = WIFI_NOT_CONNECTED;
        }

        return ssid;
    }

    /**
     * Returns Wi-Fi network info, or null if none is found. On Android M and later it scans all
     * networks and returns the first of TYPE_WIFI. Below M it queries the TYPE_WIFI slot directly.
     */
    private NetworkInfo getNetworkInfo(Context context)
    {
        NetworkInfo networkInfo;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            networkInfo = null;

            Network[] networks = connectivityManager.getAllNetworks();
            if (networks != null)
            {
                // The first Wi-Fi network returns at once, so any later Wi-Fi networks are not
                // inspected.
                for (Network network : networks)
                {
                    NetworkInfo thisNetworkInfo = connectivityManager.getNetworkInfo(network);
                    if (thisNetworkInfo != null)
                    {
                        switch (thisNetworkInfo.getType())
                        {
                            case ConnectivityManager.TYPE_WIFI:
                                return thisNetworkInfo;
                        }
                    }
                }
            }
        }
        else
        {
            networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo == null)
            {
                networkInfo = null;
            }
        }

        return networkInfo;
    }

    /**
     * Unregistering first means calling this again swaps the listener without registering the same
     * receiver twice.
     */
    public void registerReceiver(Context context, IWifiChangedListener iWifiChangedListener)
    {
        if (mWifiReceiverRegistered)
        {
            unregisterReceiver(context);
        }
        mIWifiChangedListener = iWifiChangedListener;
        context.registerReceiver(this, mFilter);
        mWifiReceiverRegistered = true;
    }

    /**
     * The flag and listener are reset even when the receiver was not registered, so calling this
     * twice does nothing extra.
     */
    public void unregisterReceiver(Context context)
    {
        if (mWifiReceiverRegistered)
        {
            context.unregisterReceiver(this);
        }
        mWifiReceiverRegistered = false;
        mIWifiChangedListener = null;
    }
}
