package com.hp.sdd.servicediscovery;

import android.os.Bundle;

import com.hp.sdd.servicediscovery.mdns.BonjourServiceParser;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * One discovered device: the values of its parser, copied when the device is made, or those of a
 * network device Bundle (fromBundle).
 */
public class NetworkDevice {

    /**
     * Stored by ordinal (LanAdapter), so the order of the constants must not change.
     */
    public enum DiscoveryMethod {
        DNSSD_DISCOVERY,
        DIRECTED_DISCOVERY
    }

    private final InetAddress mAddress;
    private final String mDeviceIdentifier;
    private final String mModel;
    private final String mHostname;
    private final String mBonjourName;
    private final String mBonjourService;
    private final int mPort;
    private final Bundle mTxtAttributes;
    private final DiscoveryMethod mDiscoveryMethod;
    private final List<NetworkDevice> mDiscoveryInstances = new ArrayList<NetworkDevice>();

    public NetworkDevice(BonjourServiceParser parser) {
        mAddress = parser.getAddress();
        mDeviceIdentifier = parser.getDeviceIdentifier();
        mModel = parser.getModel();
        mHostname = parser.getHostname();
        mBonjourName = parser.getBonjourName();
        // Called exactly once: directed discovery parsers hand out one communication path per
        // call, and DirectedDiscoveryAsyncTask makes one device per path until none is left.
        mBonjourService = parser.getBonjourServiceName();
        mPort = parser.getPort();
        Bundle attributes = parser.getAllAttributes();
        mTxtAttributes = (attributes != null) ? attributes : new Bundle();
        mDiscoveryMethod = parser.getDiscoveryMethod();
    }

    private NetworkDevice(Bundle bundle, InetAddress address) {
        mAddress = address;
        mDeviceIdentifier = bundle.getString("device-identifier");
        mModel = bundle.getString("model");
        mHostname = bundle.getString("hostname");
        mBonjourName = bundle.getString("bonjour-name");
        mBonjourService = null;
        // A missing port reads as 0, which callers treat as no port.
        mPort = bundle.getInt("port");
        Bundle attributes = bundle.getBundle("extra-attributes");
        mTxtAttributes = (attributes != null) ? attributes : new Bundle();
        mDiscoveryMethod = null;
    }

    /**
     * Rebuilds a device from a network device Bundle: device-address (byte[], required),
     * device-identifier, model, hostname, bonjour-name, port and extra-attributes (the TXT
     * attributes).
     *
     * @return the device, or null for a null Bundle or a missing or invalid device-address
     */
    public static NetworkDevice fromBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        byte[] addressBytes = bundle.getByteArray("device-address");
        if (addressBytes == null) {
            return null;
        }
        try {
            return new NetworkDevice(bundle, InetAddress.getByAddress(addressBytes));
        } catch (UnknownHostException e) {
            // neither 4 nor 16 bytes long
            return null;
        }
    }

    /**
     * Adds another instance (communication path) of this same device.
     */
    public void addDiscoveryInstance(NetworkDevice device) {
        mDiscoveryInstances.add(device);
    }

    public String getModel() {
        return mModel;
    }

    /**
     * @return the address as text, for example "127.0.0.1", or null when there is none
     */
    public String getHostAddress() {
        return (mAddress != null) ? mAddress.getHostAddress() : null;
    }

    public String getHostname() {
        return mHostname;
    }

    public String getBonjourName() {
        return mBonjourName;
    }

    public int getPort() {
        return mPort;
    }

    /**
     * @return the TXT attributes, never null
     */
    public Bundle getTxtAttributes() {
        return mTxtAttributes;
    }

    public String getDeviceIdentifier() {
        return mDeviceIdentifier;
    }

    /**
     * @return the service type (for example _ipp._tcp), or null for a device made from a Bundle
     */
    public String getBonjourService() {
        return mBonjourService;
    }

    /**
     * @return how the device was found, or null for a device made from a Bundle
     */
    public DiscoveryMethod getDiscoveryMethod() {
        return mDiscoveryMethod;
    }
}
