package com.hp.sdd.servicediscovery.directeddiscovery;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.hp.sdd.servicediscovery.NetworkDevice;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.UUID;

/**
 * A utility class to retrieve data from a Directed Discovery MPL Service Discovery result
 */
public class DirectedDiscoveryMplServiceParser extends DirectedDiscoveryServiceParser {
    private static final String TAG = "DDServiceParser";

    // TXT record keys
    public static final String PING_PRINTER = "pingPrinter";
    /**
     * MPL_DISCOVERY_PRINTER, COMMUNICATION_PATHS and DIRECTED_DISCOVERY_NAME are read from
     * extra-attributes; PING_PRINTER and DISCOVERY_NETWORK_DEVICE from the top-level bundle.
     */
    public static final String MPL_DISCOVERY_PRINTER = "mplDiscoveryPrinter";
    public static final String COMMUNICATION_PATHS = "communicationPaths";
    public static final String DIRECTED_DISCOVERY_NAME = "directedDiscoveryName";
    public static final String DISCOVERY_NETWORK_DEVICE = "network-device";

    // private variables to hold parsed printer data
    private ArrayList<String> mIconUrls;
    private String mPrinterHostname;
    private String mPrinterModel;
    private String mPrinterLocation;
    /**
     * Null means the key was absent or not "T"; these three are only ever set to true, so null and
     * false read the same.
     */
    private Boolean mSupportsDuplex;
    private Boolean mSupportsColor;
    private Boolean mNeedsAuthentication;
    private String mPrinterUuid;
    private String mResourcePath;
    private String mBonjourName;
    /**
     * Null when pingPrinter is absent; getAllAttributes then leaves it out.
     */
    private Boolean mPingPrinter;
    private Bundle mExtras;
    private int mPrinterPort;
    private boolean mMplDiscoveryPrinter;
    /**
     * Consumed from the front by getBonjourServiceName; stays null when the network-device bundle
     * has no extras.
     */
    private ArrayList<String> mBonjourServiceNames;
    private byte[] mPrinterAddress;
    private String mDirectedDiscoveryName;

    private static final String LOOPBACK_ADDRESS = "127.0.0.1";

    /**
     * Default IPP Service NAme
     */
    public static final String DEFAULT_IPP_SERVICE_NAME = "_ipp._tcp";

    /**
     * Default IPP port
     */
    public static final int DEFAULT_IPP_PORT = 631;

    /**
     * Default Printing on 9100 port
     */
    public static final int PORT_9100 = 9100;

    /**
     * Default IPP Resource Path
     */
    public static final String DEFAULT_RESOURCE_PATH = "ipp/print";

    /**
     * Construct a new <code>DirectedDiscoveryMplServiceParser</code>
     *
     * @param directedDiscoveredPrinter Bundle describing the directed discovered printer
     */
    public DirectedDiscoveryMplServiceParser(Bundle directedDiscoveredPrinter) {
        // A null bundle, or one without network-device, leaves every field unset, the port 0 and
        // the service name list null.
        if (directedDiscoveredPrinter != null) {
            if (directedDiscoveredPrinter.containsKey(PING_PRINTER)) {
                mPingPrinter = directedDiscoveredPrinter.getBoolean(PING_PRINTER);
            }

            Bundle networkDeviceBundle = directedDiscoveredPrinter.getBundle(DISCOVERY_NETWORK_DEVICE);
            if (networkDeviceBundle != null) {
                mPrinterModel = networkDeviceBundle.getString("model");
                mPrinterHostname = networkDeviceBundle.getString("hostname");
                mBonjourName = networkDeviceBundle.getString("bonjour-name");
                mPrinterAddress = networkDeviceBundle.getByteArray("device-address");
                if (networkDeviceBundle.containsKey("port")) {
                    // Port 631 applies only when the key is absent; a value of another type reads
                    // as 0.
                    mPrinterPort = networkDeviceBundle.getInt("port");
                } else {
                    mPrinterPort = DEFAULT_IPP_PORT;
                }

                mExtras = networkDeviceBundle.getBundle("extra-attributes");

                if (mExtras != null) {
                    mDirectedDiscoveryName = mExtras.getString(DIRECTED_DISCOVERY_NAME);
                    if (mExtras.containsKey(MPL_DISCOVERY_PRINTER)) {
                        String mplDiscoveredPrinter = mExtras.getString(MPL_DISCOVERY_PRINTER);
                        if (!TextUtils.isEmpty(mplDiscoveredPrinter)) {
                            // Only the exact value "T" turns the flag on.
                            if (mplDiscoveredPrinter.equals("T")) {
                                mMplDiscoveryPrinter = true;
                            }
                        }
                    }
                    // Without communicationPaths the device gets one IPP path, _ipp._tcp.
                    mBonjourServiceNames = mExtras.getStringArrayList(COMMUNICATION_PATHS);
                    if (mBonjourServiceNames == null) {
                        mBonjourServiceNames = new ArrayList<>();
                        mBonjourServiceNames.add(DEFAULT_IPP_SERVICE_NAME);
                    }

                    String rp = mExtras.getString("rp");
                    mResourcePath = rp;
                    // A non-empty rp loses one leading slash: "/ipp/print" becomes "ipp/print". An
                    // empty or missing rp becomes "ipp/print", except on port 9100, where it stays
                    // null or empty.
                    if (!TextUtils.isEmpty(rp) || mPrinterPort == PORT_9100) {
                        if (rp != null && rp.startsWith("/"))
                            mResourcePath = rp.substring(1);

                    } else {
                        mResourcePath = DEFAULT_RESOURCE_PATH;
                    }

                    mPrinterUuid = mExtras.getString("UUID");

                    mIconUrls = mExtras.getStringArrayList("printer-icons-url");
                    if (mExtras.containsKey("air")) {
                        String airValue = mExtras.getString("air");
                        // Only the exact value "username,password" marks the printer as needing
                        // credentials.
                        if (airValue != null && airValue.equals("username,password")) {
                            mNeedsAuthentication = true;
                        }
                    }

                    mPrinterLocation = mExtras.getString("note");
                    if (mExtras.containsKey("Color")) {

                        String colorValue = mExtras.getString("Color");
                        if (colorValue != null && colorValue.equals("T")) {
                            mSupportsColor = true;
                        }
                    }
                    if (mExtras.containsKey("Duplex")) {

                        String duplexValue = mExtras.getString("Duplex");
                        if (duplexValue != null && duplexValue.equals("T")) {
                            mSupportsDuplex = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Return the Bonjour identifier parsed out of the directed discovery data.
     *
     * @return the bonjour name
     */
    @Override
    public String getBonjourName() {
        return mBonjourName;
    }

    /**
     * Return the Bonjour service name parsed out of the directed discovery data.
     *
     * @return the bonjour service name
     */
    @Override
    public String getBonjourServiceName() {
        // Sometimes we get multiple Bonjour service names. See if we have one in the list, grab the first one if so.
        String bonjourServiceName = null;

        // Each call returns and removes the first name, so on ["_ipp._tcp", "_ipps._tcp"] three
        // calls give "_ipp._tcp", "_ipps._tcp", then null.
        if (!mBonjourServiceNames.isEmpty()) {
            bonjourServiceName = mBonjourServiceNames.get(0);
            mBonjourServiceNames.remove(0);
        }
        return bonjourServiceName;
    }

    /**
     * @return a boolean indicating if the bundle we are processing still holds service names.
     */
    @Override
    boolean hasBonjourServiceName() {
        return !mBonjourServiceNames.isEmpty();
    }

    /**
     * Return the discovery method used for this device.
     *
     * @return the discovery method
     */
    @Override
    public NetworkDevice.DiscoveryMethod getDiscoveryMethod() {
        return NetworkDevice.DiscoveryMethod.DIRECTED_DISCOVERY;
    }

    /**
     * Return the port this device is available on parsed out of the directed discovery data.
     *
     * @return the port
     */
    @Override
    public int getPort() {
        return mPrinterPort;
    }

    /**
     * Return the unique identifier for this device as parsed out of the directed discovery data.
     *
     * @return the unique identifier
     */
    @Override
    public String getDeviceIdentifier() {
        String deviceId;

        // try UUID
        if (!TextUtils.isEmpty(mPrinterUuid)) {
            deviceId = mPrinterUuid;
        } else if (!TextUtils.isEmpty(mBonjourName)) {
            // if no UUID, go for Bonjour name
            deviceId = mBonjourName;
        } else if (!TextUtils.isEmpty(mPrinterHostname)) {
            // if no Bonjour name, go for hostname
            deviceId = mPrinterHostname;
        } else if (!TextUtils.isEmpty(mPrinterModel)) {
            // if no hostname, go for the model string
            deviceId = mPrinterModel;
        } else {
            // When all four are empty the id is random and differs on every call, so it never
            // matches the same printer twice.
            deviceId = UUID.randomUUID().toString();
        }

        return deviceId;
    }

    /**
     * Return the hostname parsed out of the directed discovery data.
     *
     * @return the host name
     */
    @Override
    public String getHostname() {
        return mPrinterHostname;
    }

    /**
     * Return the address parsed out of the directed discovery data.
     *
     * @return the device address
     */
    @Override
    public InetAddress getAddress() {
        InetAddress address = null;
        if (mPrinterAddress != null) {
            try {
                // getByAddress accepts only 4- or 16-byte arrays; any other length lands in the
                // catch and the loopback address is returned. A null array returns null.
                address = InetAddress.getByAddress(mPrinterAddress);
            } catch (UnknownHostException uhe) {
                if (mPrinterHostname != null)
                    Log.e(TAG, "Could not get InetAddress from: " + mPrinterHostname + ", " + uhe.getMessage());
                if (android.os.Build.VERSION.SDK_INT >= 19) {
                    address = InetAddress.getLoopbackAddress();
                } else {
                    try {
                        address = InetAddress.getByName(LOOPBACK_ADDRESS);
                    } catch (UnknownHostException e) {
                        Log.e(TAG, "Could not get InetAddress from: " + LOOPBACK_ADDRESS + ", " + uhe.getMessage());
                    }
                }
            }
        }
        return address;
    }

    /**
     * Return the model of the device parsed out of the directed discovery data.
     *
     * @return the device model
     */
    @Override
    public String getModel() {
        return mPrinterModel;
    }

    /**
     * Return the service name of the device parsed out of the directed discovery data.
     *
     * @return the device name
     */
    @Override
    public String getServiceName() {
        return mBonjourName;
    }

    /**
     * Return the value associated with given key in the TXT portion of the service discovery response.
     *
     * @param key the key for the data requested.
     * @return String containing the data, or null if the key is not known.
     * @throws Exception on any problem
     */
    @Override
    public String getAttribute(String key) throws Exception {

        String attributeValue = null;

        // A null, empty or unknown key returns null.
        if (!TextUtils.isEmpty(key)) {
            switch (key) {
                case "ty":
                    attributeValue = mPrinterModel;
                    break;
                case "UUID":
                    attributeValue = mPrinterUuid;
                    break;
                case "rp":
                    attributeValue = mResourcePath;
                    break;
                case "Duplex":
                    // Null unless the parsed flag is true; "F" is never returned.
                    if (mSupportsDuplex != null) {
                        if (mSupportsDuplex)
                            attributeValue = "T";
                    }
                    break;
                case "Color":
                    if (mSupportsColor != null) {
                        if (mSupportsColor)
                            attributeValue = "T";
                    }
                    break;
                case "note":
                    attributeValue = mPrinterLocation;
                    break;
                case "air":
                    // Unlike Duplex and Color, air always has a value: "none" unless
                    // authentication was flagged.
                    attributeValue = "none";
                    if (mNeedsAuthentication != null) {
                        if (mNeedsAuthentication)
                            attributeValue = "username,password";
                    }
                    break;
                case "printer-icons-url":
                    if (mIconUrls != null && !mIconUrls.isEmpty()) {
                        for (String iconUrl : mIconUrls) {
                            // ["a.png", "b.png"] builds "a.png,b.png,", and the trailing comma is
                            // cut below to give "a.png,b.png".
                            attributeValue = (attributeValue == null ? "" : attributeValue) + iconUrl + ",";
                        }
                        int index = -1;
                        if (!TextUtils.isEmpty(attributeValue) && attributeValue.endsWith(",")) {
                            index = attributeValue.lastIndexOf(",");
                            attributeValue = attributeValue.substring(0, index);
                        }
                    }
                    break;
            }
        }
        return attributeValue;
    }

    /**
     * Return all of the avaiable attributes parsed out of the directed discovery data.
     *
     * @return the Bundle containing the TXT attributes
     */
    @Override
    public Bundle getAllAttributes() {
        Bundle allAttributes = new Bundle();

        if (!TextUtils.isEmpty(mDirectedDiscoveryName)) {
            allAttributes.putString(DIRECTED_DISCOVERY_NAME, mDirectedDiscoveryName);
        }
        if (mMplDiscoveryPrinter) {
            allAttributes.putString(MPL_DISCOVERY_PRINTER, "T");
        }
        if (!TextUtils.isEmpty(mPrinterUuid)) {
            allAttributes.putString("UUID", mPrinterUuid);
        }
        if (!TextUtils.isEmpty(mResourcePath)) {
            allAttributes.putString("rp", mResourcePath);
        }
        if (mSupportsDuplex != null) {
            if (mSupportsDuplex)
                allAttributes.putString("Duplex", "T");
        }
        if (mSupportsColor != null) {
            if (mSupportsColor)
                allAttributes.putString("Color", "T");
        }
        if (mIconUrls != null && !mIconUrls.isEmpty()) {
            allAttributes.putStringArrayList("printer-icons-url", mIconUrls);
        }
        if (!TextUtils.isEmpty(mPrinterLocation)) {
            allAttributes.putString("note", mPrinterLocation);
        }

        if (mNeedsAuthentication != null && mNeedsAuthentication) {
            allAttributes.putString("air", "username,password");
        } else {
            allAttributes.putString("air", "none");
        }

        if (mPingPrinter != null) {
            allAttributes.putBoolean(PING_PRINTER, mPingPrinter);
        }

        // Parsed values go in first, then any key also present in extra-attributes is replaced by
        // the raw extra. An rp of "/ipp/print" thus comes back with its slash, and air comes back
        // as sent.
        if (mExtras != null && !mExtras.isEmpty()) {
            for (String key : mExtras.keySet()) {
                if (allAttributes.containsKey(key)) {
                    allAttributes.remove(key);
                }
            }
            allAttributes.putAll(mExtras);
        }
        // Added last, so this marker is always "T" whatever the extras hold.
        allAttributes.putString("directed-discovered-printer", "T");


        return allAttributes;
    }

}
