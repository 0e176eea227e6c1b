/*
 * Turns a Bundle of manually supplied printer data into the BonjourServiceParser view used for
 * mDNS-found printers, so a directed-discovery printer can be handled like one found by Bonjour.
 * The Bundle constructor reads each key once and fills in defaults for the service list, address,
 * port and resource path, and the getters then answer from those fields. getBonjourServiceName
 * consumes the service list, so each call returns the next entry, and hasBonjourServiceName tells
 * whether any remain. getAttribute and getAllAttributes express the stored values as TXT-record
 * style keys such as rp, Color and air.
 */
package com.hp.sdd.servicediscovery.directeddiscovery;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.hp.sdd.servicediscovery.NetworkDevice;
import com.hp.sdd.servicediscovery.mdns.BonjourServiceParser;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Directed Discovery parser service.
 */

public class DirectedDiscoveryServiceParser implements BonjourServiceParser {

    private static final String TAG = "DDServiceParser";


    /**
     * Port used when the bundle has no printerPort key; together with PORT_9100 it also decides
     * whether a default resource path is applied.
     */
    public static final int DEFAULT_IPP_PORT = 631;
    public static final String DIRECTED_DISCOVERY_NAME = "directedDiscoveryName";


    public static final String MPL_DISCOVERY_PRINTER = "mplDiscoveryPrinter";
    public static final String PRINTER_MODEL = "PrinterModel";
    public static final String PRINTER_HOSTNAME = "Hostname";
    public static final String BONJOUR_NAME = "bonjourName";
    public static final String DEFAULT_IPP_SERVICE_NAME = "_ipp._tcp";
    public static final String RESOURCE_PATH = "resourcePath";
    public static final String DEFAULT_RESOURCE_PATH = "ipp/print";
    public static final String PRINTER_ADDRESS = "printerAddress";
    public static final String PRINTER_PORT = "printerPort";
    public static final String COMMUNICATION_PATHS = "communicationPaths";
    public static final String SUPPORTS_COLOR = "supportsColor";
    public static final String SUPPORTS_DUPLEX = "supportsDuplex";
    public static final String PRINTER_UUID = "printerUuid";
    public static final String PRINTER_LOCATION = "printerLocation";
    public static final String PRINTER_ICON_URLS = "iconUrls";
    /**
     * Port on which a missing resource path is left empty instead of becoming
     * DEFAULT_RESOURCE_PATH.
     */
    public static final int PORT_9100 = 9100;
    public static final String NEEDS_AUTHENTICATION = "needsAuthentication";
    public static final String PING_PRINTER = "pingPrinter";
    /**
     * Fallback literal for getAddress when the printer address cannot be resolved and the platform
     * lacks getLoopbackAddress.
     */
    private static final String LOOPBACK_ADDRESS = "127.0.0.1";


    private String mDirectedDiscoveryName;
    private boolean mMplDiscoveryPrinter;
    private String mPrinterModel;
    private String mPrinterHostname;
    private String mBonjourName;
    /**
     * Queue of service types to try, consumed from the front by getBonjourServiceName; it is set
     * only by the Bundle constructor, which never leaves it null.
     */
    private ArrayList<String> mBonjourServiceNames;
    private String mPrinterAddress;
    private String mResourcePath;
    private int mPrinterPort;
    private String mPrinterUuid;
    private ArrayList<String> mIconUrls;
    /**
     * The boxed Booleans below keep "not supplied" (null) apart from false; the attribute getters
     * treat null like false.
     */
    private Boolean mNeedsAuthentication;
    private String mPrinterLocation;
    private Boolean mSupportsColor;
    private Boolean mSupportsDuplex;
    private Boolean mPingPrinter;

    /**
     * No-arg constructor for DirectedDiscoveryServiceParser.
     */
    public DirectedDiscoveryServiceParser() {
        super();
    }

    /**
     * Constructor for DirectedDiscoveryServiceParser used when we have network data in a bundle.
     *
     * @param mplBundle bundle of directed discovery data.
     */
    public DirectedDiscoveryServiceParser(final Bundle mplBundle) {
        // With a null bundle, every field keeps its Java default.
        if (null != mplBundle) {
            mDirectedDiscoveryName = mplBundle.getString(DIRECTED_DISCOVERY_NAME);

            if (mplBundle.containsKey(MPL_DISCOVERY_PRINTER)) {
                mMplDiscoveryPrinter = mplBundle.getBoolean(MPL_DISCOVERY_PRINTER);
            }

            mPrinterModel = mplBundle.getString(PRINTER_MODEL);
            mPrinterHostname = mplBundle.getString(PRINTER_HOSTNAME);
            mBonjourName = mplBundle.getString(BONJOUR_NAME);
            mBonjourServiceNames = mplBundle.getStringArrayList(COMMUNICATION_PATHS);

            // Without communicationPaths the printer is tried over IPP only, so
            // getBonjourServiceName yields _ipp._tcp once and then null.
            if (mBonjourServiceNames == null) {
                mBonjourServiceNames  = new ArrayList<String>();
                mBonjourServiceNames.add(DEFAULT_IPP_SERVICE_NAME);
            }

            mPrinterAddress = mplBundle.getString(PRINTER_ADDRESS);

            // A hostname stands in for a missing address so that getAddress can resolve it by
            // name; for example, an empty printerAddress with Hostname "printer1" gives
            // mPrinterAddress "printer1".
            if (TextUtils.isEmpty(mPrinterAddress) && !TextUtils.isEmpty(mPrinterHostname)) {
                mPrinterAddress = mPrinterHostname;
            }

            // The port defaults to 631 only when the key is absent; an explicitly stored value,
            // even 0, is kept.
            if (mplBundle.containsKey(PRINTER_PORT)) {
                mPrinterPort = mplBundle.getInt(PRINTER_PORT);
            } else {
                mPrinterPort = DEFAULT_IPP_PORT;
            }

            mResourcePath = mplBundle.getString(RESOURCE_PATH);

            // An empty path on any port but 9100 becomes ipp/print; otherwise one leading slash is
            // stripped, so "/ipp/printer" becomes "ipp/printer". On port 9100 a null or empty path
            // stays as given.
            if (TextUtils.isEmpty(mResourcePath) && (mPrinterPort != PORT_9100)) {
                mResourcePath = DEFAULT_RESOURCE_PATH;
            } else {
                if ((mResourcePath != null) && mResourcePath.startsWith("/")) {
                    // Only a single leading slash is removed, so "//x" becomes "/x".
                    mResourcePath = mResourcePath.substring(1);
                }
            }

            mPrinterUuid = mplBundle.getString(PRINTER_UUID);
            mIconUrls = mplBundle.getStringArrayList(PRINTER_ICON_URLS);

            if (mplBundle.containsKey(NEEDS_AUTHENTICATION)) {
                mNeedsAuthentication = mplBundle.getBoolean(NEEDS_AUTHENTICATION);
            }

            mPrinterLocation = mplBundle.getString(PRINTER_LOCATION);

            if (mplBundle.containsKey(SUPPORTS_COLOR)) {
                mSupportsColor = mplBundle.getBoolean(SUPPORTS_COLOR);
            }

            if (mplBundle.containsKey(SUPPORTS_DUPLEX)) {
                mSupportsDuplex = mplBundle.getBoolean(SUPPORTS_DUPLEX);
            }

            // Left null when absent, so getAllAttributes skips the pingPrinter entry entirely
            // instead of writing false.
            if (mplBundle.containsKey(PING_PRINTER)) {
                mPingPrinter = mplBundle.getBoolean(PING_PRINTER);
            }
        }
    }

    // --------------------------------------------------------------------------------------------
    // inherited from BonjourServiceParser
    // --------------------------------------------------------------------------------------------
    @Override
    public String getBonjourName() {
        return mBonjourName;
    }

    @Override
    public String getBonjourServiceName() {
        String bonjourServiceName = null;

        // Return and remove the front of the list
        if (!mBonjourServiceNames.isEmpty()) {
            // Reads and then removes index 0, so the list acts as a FIFO queue and repeated calls
            // walk through the service types in the bundle's order; an empty list gives null.
            bonjourServiceName = mBonjourServiceNames.get(0);

            //Remove the service that we returned
            mBonjourServiceNames.remove(0);
        }

        return bonjourServiceName;
    }

    /**
     * Lets callers check, before calling getBonjourServiceName, whether another service type
     * remains.
     */
    boolean hasBonjourServiceName() {
        return !mBonjourServiceNames.isEmpty();
    }

    @Override
    public NetworkDevice.DiscoveryMethod getDiscoveryMethod() {
        return NetworkDevice.DiscoveryMethod.DIRECTED_DISCOVERY;
    }

    @Override
    public int getPort() {
        return mPrinterPort;
    }

    @Override
    public String getDeviceIdentifier() {
        String deviceId;

        // Picks the first non-empty value among UUID, Bonjour name, hostname and model. When all
        // are empty, a fresh random UUID is generated, so the identifier then differs on every
        // call.
        if (!TextUtils.isEmpty(mPrinterUuid)) {
            deviceId = mPrinterUuid;
        } else if (!TextUtils.isEmpty(mBonjourName)) {
            deviceId = mBonjourName;
        } else if (!TextUtils.isEmpty(mPrinterHostname)) {
            deviceId = mPrinterHostname;
        } else if (!TextUtils.isEmpty(mPrinterModel)) {
            deviceId = mPrinterModel;
        } else {
            deviceId = UUID.randomUUID().toString();
        }

        return deviceId;
    }

    @Override
    public String getHostname() {
        return mPrinterHostname;
    }

    @Override
    public InetAddress getAddress() {
        // Stays null when neither an address nor a hostname was supplied.
        InetAddress printerAddress = null;

        if (!TextUtils.isEmpty(mPrinterAddress)) {
            try {
                // getByName accepts a literal IP or a host name; a host name may need a DNS
                // lookup, so this call can block.
                printerAddress = InetAddress.getByName(mPrinterAddress);
            } catch (UnknownHostException uhe) {
                Log.e(TAG, "Could not get InetAddress from: " + mPrinterAddress + ", " + uhe.getMessage());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    printerAddress = InetAddress.getLoopbackAddress();
                } else {
                    try {
                        printerAddress = InetAddress.getByName(LOOPBACK_ADDRESS);
                    } catch (UnknownHostException e) {
                        Log.e(TAG, "Could not get InetAddress from: " + LOOPBACK_ADDRESS + ", " + uhe.getMessage());
                    }
                }
            }
        }

        return printerAddress;
    }

    @Override
    public String getModel() {
        return mPrinterModel;
    }

    @Override
    public String getServiceName() {
        // Returns the same value as getBonjourName.
        return mBonjourName;
    }

    @Override
    public String getAttribute(String key) throws Exception {
        String attribute = null;

        // A null or empty key, and any key not handled below, yields null.
        if (!TextUtils.isEmpty(key)) {
            switch(key) {
                case "UUID": {
                    attribute = mPrinterUuid;
                    break;
                }

                case "rp": {
                    attribute = mResourcePath;
                    break;
                }

                case "Duplex": {
                    // Only true produces "T"; false and absent both give null.
                    if ((mSupportsDuplex != null) && mSupportsDuplex) {
                        attribute = "T";
                    }
                    break;
                }

                case "Color": {
                    if ((mSupportsColor != null) && mSupportsColor) {
                        attribute = "T";
                    }
                    break;
                }

                case "note": {
                    attribute = mPrinterLocation;
                    break;
                }

                case "air": {
                    // air is never null: it is "username,password" when authentication is required
                    // and "none" when the flag is false or unknown.
                    if ((mNeedsAuthentication != null) && mNeedsAuthentication) {
                        attribute = "username,password";
                    } else {
                        attribute = "none";
                    }
                    break;
                }

                case "printer-icons-url": {
                    if ((mIconUrls != null) && !mIconUrls.isEmpty()) {
                        for (String iconUrl : mIconUrls) {
                            // Joins the URLs with commas; for example, ["a","b"] builds "a,b," and
                            // the trailing comma is then cut, giving "a,b".
                            attribute = ((attribute == null) ? "" : attribute) + iconUrl + ",";
                        }

                        if ((attribute != null) && attribute.endsWith(",")) {
                            // lastIndexOf finds the trailing comma that endsWith just confirmed,
                            // so only that one character is dropped.
                            attribute = attribute.substring(0, attribute.lastIndexOf(","));
                        }
                    }
                    break;
                }

                default:
                    break;
            }
        }

        return attribute;
    }

    @Override
    public Bundle getAllAttributes() {
        // A new Bundle is built on each call. Empty or absent values are omitted, except air and
        // the directed-discovered-printer marker, which are always written.
        Bundle txtAttribs = new Bundle();

        if (!TextUtils.isEmpty(mDirectedDiscoveryName)) {
            txtAttribs.putString(DIRECTED_DISCOVERY_NAME, mDirectedDiscoveryName);
        }

        // The flag is written as the string "T" here, although the constructor read it as a
        // boolean.
        if (mMplDiscoveryPrinter) {
            txtAttribs.putString(MPL_DISCOVERY_PRINTER, "T");
        }

        if (!TextUtils.isEmpty(mPrinterUuid)) {
            txtAttribs.putString("UUID", mPrinterUuid);
        }

        if (!TextUtils.isEmpty(mResourcePath)) {
            txtAttribs.putString("rp", mResourcePath);
        }

        if ((mSupportsDuplex != null) && mSupportsDuplex) {
            txtAttribs.putString("Duplex", "T");
        }

        if ((mSupportsColor != null) && mSupportsColor) {
            txtAttribs.putString("Color", "T");
        }

        if ((mIconUrls != null) && !mIconUrls.isEmpty()) {
            String iconUrlsString = null;

            if ((mIconUrls != null) && !mIconUrls.isEmpty()) {
                for (String iconUrl : mIconUrls) {
                    iconUrlsString = ((iconUrlsString == null) ? "" : iconUrlsString) + iconUrl + ",";
                }

                if ((iconUrlsString != null) && iconUrlsString.endsWith(",")) {
                    iconUrlsString = iconUrlsString.substring(0, iconUrlsString.lastIndexOf(","));
                }

                // Same comma join as in getAttribute, so both methods give identical
                // printer-icons-url values.
                txtAttribs.putString("printer-icons-url", iconUrlsString);
            }
        }

        if (!TextUtils.isEmpty(mPrinterLocation)) {
            txtAttribs.putString("note", mPrinterLocation);
        }

        if ((mNeedsAuthentication != null) && mNeedsAuthentication) {
            txtAttribs.putString("air", "username,password");
        } else {
            txtAttribs.putString("air", "none");
        }

        if (mPingPrinter != null) {
            // pingPrinter keeps its boolean type and is written even when false, unlike the
            // "T"-only flags above.
            txtAttribs.putBoolean(PING_PRINTER, mPingPrinter);
        }

        // The last thing is to add this so that we can tell if its one of these DDed printers.
        txtAttribs.putString("directed-discovered-printer", "T");

        return txtAttribs;
    }
}
