/*
 * Holds the identity, addresses and capabilities of one discovered printer for one connection
 * type, and moves them in and out of an Android Bundle under fixed string keys. The Bundle
 * constructor and toBundle mirror each other: toBundle leaves out empty strings, null flags and a
 * zero port, and the constructor keeps its defaults for any absent key, so a round trip keeps
 * those defaults. updateAdapter merges a second adapter of the same printer into this one field by
 * field and reports whether anything changed. compareToAdapter orders adapters, equals builds on
 * it, and subclasses refine both and name their connection type.
 */
package hp.enterprise.print.printer;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.ArraySet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * String fields default to the empty string and the Boolean flags to null, where null means the
 * value is unknown; the getters report an unknown flag as false.
 */
public abstract class BaseAdapter
{
    /**
     * The key that compareToAdapter sorts by in this class.
     */
    String mDeviceId = "";
    String mPrinterUuid = "";
    String mModel = "";
    String mIpv4Address = "";
    String mIpv6Address = "";
    String mWiFiDirectMacAddress = "";
    String mUsbAddress = "";
    String mHostName = "";
    String mBonjourName = "";

    String mLocation = "";

    String mRecentTimeUpdatedAt = "";

    @Deprecated
    String mSecurityState = "";

    /**
     * Boxed so that "not reported" (null) stays distinct from false; toBundle and updateAdapter
     * both rely on that difference.
     */
    Boolean mSupportsColor;
    Boolean mSupportsDuplex;
    Boolean mNeedsAuthentication;
    Boolean mIsFavorite;
    Boolean mIsRecent;
    /**
     * Created only when a non-empty list arrives or through a merge; null means no icons are
     * known.
     */
    Set<String> mIconUrls;

    /**
     * Zero means no port is known: toBundle omits it and updateAdapter ignores a zero incoming
     * port.
     */
    int mPort;

    String mResourcePath;

    ArrayList<String> mCommunicationPaths;

    Boolean mDirectedDiscoveryPrinter;


    /**
     * Leaves every field at its default; subclasses fill fields themselves, as BleAdapter does
     * from its device wrapper.
     */
    BaseAdapter(){}

    /**
     * Restores an adapter from a Bundle written by toBundle. Each key that is present overwrites
     * its field, and a missing key leaves the default; for example, a bundle without "port" yields
     * port 0. A null bundle gives an all-default adapter.
     */
    BaseAdapter(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        if (bundle.containsKey(PRINTER_UUID)) {
            this.mPrinterUuid = bundle.getString(PRINTER_UUID);
        }

        if (bundle.containsKey(DEVICE_ID)) {
            this.mDeviceId = bundle.getString(DEVICE_ID);
        }

        if (bundle.containsKey(MODEL)) {
            this.mModel = bundle.getString(MODEL);
        }

        if (bundle.containsKey(IPV4_ADDRESS)) {
            this.mIpv4Address = bundle.getString(IPV4_ADDRESS);
        }

        if (bundle.containsKey(IPV6_ADDRESS)) {
            this.mIpv6Address = bundle.getString(IPV6_ADDRESS);
        }

        if (bundle.containsKey(WIFI_DIRECT_MAC_ADDRESS)) {
            this.mWiFiDirectMacAddress = bundle.getString(WIFI_DIRECT_MAC_ADDRESS);
        }

        if (bundle.containsKey(USB_ADDRESS)){
            this.mUsbAddress = bundle.getString(USB_ADDRESS);
        }

        if (bundle.containsKey(HOSTNAME)) {
            this.mHostName = bundle.getString(HOSTNAME);
        }

        if (bundle.containsKey(BONJOUR_NAME)) {
            this.mBonjourName = bundle.getString(BONJOUR_NAME);
        }

        // getBoolean runs only when the key exists, so an absent flag stays null instead of
        // becoming false.
        if (bundle.containsKey(SUPPORTS_COLOR)) {
            this.mSupportsColor = bundle.getBoolean(SUPPORTS_COLOR);
        }

        if (bundle.containsKey(SUPPORTS_DUPLEX)) {
            this.mSupportsDuplex = bundle.getBoolean(SUPPORTS_DUPLEX);
        }

        if (bundle.containsKey(ICON_URLS)) {
            ArrayList<String> list = bundle.getStringArrayList(ICON_URLS);
            // A null or empty list leaves mIconUrls null, so the set is never created empty here.
            if (list != null && !list.isEmpty()) {
                // android.util.ArraySet exists only from API level 23 (M), so older devices fall
                // back to HashSet; both drop duplicate URLs.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    mIconUrls = new HashSet<>(list);
                } else {
                    mIconUrls = new ArraySet<>();
                    mIconUrls.addAll(list);
                }
            }
        }

        if (bundle.containsKey(LOCATION)) {
            this.mLocation = bundle.getString(LOCATION);
        }

        if (bundle.containsKey(NEEDS_AUTHENTICATION)) {
            this.mNeedsAuthentication = bundle.getBoolean(NEEDS_AUTHENTICATION);
        }

        if (bundle.containsKey(IS_FAVORITE)) {
            this.mIsFavorite = bundle.getBoolean(IS_FAVORITE);
        }

        if (bundle.containsKey(IS_RECENT)) {
            this.mIsRecent = bundle.getBoolean(IS_RECENT);
        }

        if (bundle.containsKey(RECENT_TIME_UPDATED)) {
            this.mRecentTimeUpdatedAt = bundle.getString(RECENT_TIME_UPDATED);
        }

        if (bundle.containsKey(PORT)) {
            this.mPort = bundle.getInt(PORT);
        }

        if (bundle.containsKey(RESOURCE_PATH)) {
            this.mResourcePath = bundle.getString(RESOURCE_PATH);
        }

        if (bundle.containsKey(SERVICE_NAMES)) {
            this.mCommunicationPaths = bundle.getStringArrayList(SERVICE_NAMES);
        }

        if (bundle.containsKey(DD_PRINTER)) {
            this.mDirectedDiscoveryPrinter = bundle.getBoolean(DD_PRINTER);
        }
    }

    protected String getPrinterUuid() {
        return this.mPrinterUuid;
    }

    protected String getDeviceId() {
        return this.mDeviceId;
    }

    protected String getModel() {
        return mModel;
    }

    void setModel(String modelName) {
        mModel = modelName;
    }

    protected String getIp4Address() {
        return this.mIpv4Address;
    }

    protected String getIp6Address() {
        return this.mIpv6Address;
    }

    protected String getWiFiDirectMacAddress() { return this.mWiFiDirectMacAddress; }

    protected String getUsbAddress() {
        return mUsbAddress;
    }

    protected String getHostName() {
        return this.mHostName;
    }

    /**
     * Returns a fresh list copied from the set, so callers can change it without touching this
     * adapter, or null when no icons are known; order follows the set's iteration order.
     */
    protected ArrayList<String> getIconUrls() {
        ArrayList<String> iconUrls = null;
        if (mIconUrls != null) {
            iconUrls = new ArrayList<>();
            iconUrls.addAll(mIconUrls);
        }
        return iconUrls;
    }

    protected String getBonjourName() {
        return mBonjourName;
    }

    /**
     * An unknown (null) capability is reported as false.
     */
    protected boolean getSupportsDuplex() {
        return mSupportsDuplex == null ? false : mSupportsDuplex.booleanValue();
    }

    protected boolean getSupportsColor() {
        return mSupportsColor == null ? false : mSupportsColor.booleanValue();
    }

    protected String getLocation() {
        return mLocation;
    }

    /**
     * The return type is boxed, but the value is never null: an unknown answer comes back as
     * false.
     */
    protected Boolean needsAuthentication() {
        return mNeedsAuthentication == null ? false : mNeedsAuthentication;
    }

    protected boolean isFavorite() {
        return mIsFavorite == null ? false : mIsFavorite.booleanValue();
    }

    protected boolean isRecent() {
        return mIsRecent == null ? false : mIsRecent.booleanValue();
    }

    protected String getRecentTimeUpdatedAt() {
        return mRecentTimeUpdatedAt;
    }

    protected int getPort() {
        return mPort;
    }

    protected String getResourcePath() {
        return mResourcePath;
    }

    protected ArrayList<String> getCommunicationPaths() {
        return mCommunicationPaths;
    }

    protected boolean isDirectedDiscovered() {
        return mDirectedDiscoveryPrinter == null ? false : mDirectedDiscoveryPrinter;
    }

    @Deprecated
    protected String getSecurityState() { return mSecurityState; }

    private static final String PRINTER_UUID = "printer-uuid";
    private static final String DEVICE_ID = "device-id";
    private static final String IPV4_ADDRESS = "ipv4-address";
    private static final String IPV6_ADDRESS = "ipv6-address";
    private static final String MODEL = "model";
    private static final String USB_ADDRESS = "usb-address";
    private static final String HOSTNAME = "hostname";
    private static final String BONJOUR_NAME = "bonjour-name";
    private static final String SUPPORTS_COLOR = "supports-color";
    private static final String SUPPORTS_DUPLEX = "supports-duplex";
    private static final String WIFI_DIRECT_MAC_ADDRESS = "wifi-direct-mac-address";
    private static final String ICON_URLS = "icon-urls";
    private static final String LOCATION = "location";
    private static final String NEEDS_AUTHENTICATION = "needs-authentication";
    private static final String IS_FAVORITE = "is-favorite";
    private static final String IS_RECENT = "is-recent";
    private static final String RECENT_TIME_UPDATED = "recent-time-updated";
    private static final String PORT = "port";
    private static final String RESOURCE_PATH = "resource-path";
    private static final String SERVICE_NAMES = "communication-paths";
    private static final String DD_PRINTER = "directed-discovery-printer";
    private static final String SECURITY_STATE = "security-state";

    /**
     * Connection-type names; each subclass returns one of them from getAdapterType, e.g.
     * BleAdapter returns ADAPTER_TYPE_BTLE.
     */
    public static final String ADAPTER_TYPE = "PRINTER_TYPE";
    public static final String ADAPTER_TYPE_LAN = "LOCAL_NETWORK";
    static final String ADAPTER_TYPE_WIFI_DIRECT = "WIFI_DIRECT";
    static final String ADAPTER_TYPE_BTLE = "BTLE";
    static final String ADAPTER_TYPE_USB = "USB";
    public static final String ADAPTER_TYPE_DATABASE = "DATABASE";

    /**
     * Writes only fields that carry a value. Empty strings, null flags, a null icon set or path
     * list and a port of 0 are skipped, which lets the Bundle constructor fall back to its
     * defaults for them. The icon set is written as an ArrayList because Bundle stores string
     * lists, not sets.
     */
    Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(mPrinterUuid)) {
            bundle.putString(PRINTER_UUID, mPrinterUuid);
        }
        if (!TextUtils.isEmpty(mDeviceId)) {
            bundle.putString(DEVICE_ID, mDeviceId);
        }
        if (!TextUtils.isEmpty(mModel)) {
            bundle.putString(MODEL, mModel);
        }
        if (!TextUtils.isEmpty(mIpv4Address)) {
            bundle.putString(IPV4_ADDRESS, mIpv4Address);
        }
        if (!TextUtils.isEmpty(mIpv6Address)) {
            bundle.putString(IPV6_ADDRESS, mIpv6Address);
        }
        if (!TextUtils.isEmpty(mWiFiDirectMacAddress)) {
            bundle.putString(WIFI_DIRECT_MAC_ADDRESS, mWiFiDirectMacAddress);
        }
        if (!TextUtils.isEmpty(mUsbAddress)){
            bundle.putString(USB_ADDRESS, mUsbAddress);
        }
        if (!TextUtils.isEmpty(mHostName)) {
            bundle.putString(HOSTNAME, mHostName);
        }
        if (!TextUtils.isEmpty(mBonjourName)) {
            bundle.putString(BONJOUR_NAME, mBonjourName);
        }
        if (mSupportsColor != null) {
            bundle.putBoolean(SUPPORTS_COLOR, mSupportsColor);
        }
        if (mSupportsDuplex != null) {
            bundle.putBoolean(SUPPORTS_DUPLEX, mSupportsDuplex);
        }
        if (mIconUrls != null) {
            ArrayList<String> list = new ArrayList<>(mIconUrls);
            bundle.putStringArrayList(ICON_URLS, list);
        }
        if (!TextUtils.isEmpty(mLocation)) {
            bundle.putString(LOCATION, mLocation);
        }
        if (mNeedsAuthentication != null) {
            bundle.putBoolean(NEEDS_AUTHENTICATION, mNeedsAuthentication);
        }
        if (mIsFavorite != null) {
            bundle.putBoolean(IS_FAVORITE, mIsFavorite);
        }
        if (mIsRecent != null) {
            bundle.putBoolean(IS_RECENT, mIsRecent);
        }
        if (!TextUtils.isEmpty(mRecentTimeUpdatedAt)) {
            bundle.putString(RECENT_TIME_UPDATED, mRecentTimeUpdatedAt);
        }
        if (mPort != 0) {
            bundle.putInt(PORT, mPort);
        }
        if (!TextUtils.isEmpty(mResourcePath)) {
            bundle.putString(RESOURCE_PATH, mResourcePath);
        }
        if (mCommunicationPaths != null) {
            bundle.putStringArrayList(SERVICE_NAMES, mCommunicationPaths);
        }
        if (mDirectedDiscoveryPrinter != null) {
            bundle.putBoolean(DD_PRINTER, mDirectedDiscoveryPrinter);
        }
        if (!TextUtils.isEmpty(mSecurityState)) {
            bundle.putString(SECURITY_STATE, mSecurityState);
        }
        return bundle;
    }

    /*
   *
   * Merges the details of another adapter into this one.
   *
   * @return boolean Returns a boolean to indicate that this adapter
   * has been changed by the merge.
   */
    protected boolean updateAdapter(BaseAdapter printerDetails) {
        // Fields follow three policies. Identity strings (UUID, device id, Wi-Fi Direct MAC, USB
        // address, host name, location) are filled only while this adapter has none. Changeable
        // strings (IPv4, IPv6, Bonjour name, recent time, resource path) take any non-empty
        // incoming value that differs. Flags take any non-null incoming value that differs, so an
        // unknown incoming flag never clears a known one.
        boolean printerUpdated = false;

        // Fill-only-if-empty: a UUID already set here is never replaced, even when the other
        // adapter reports a different one.
        if (TextUtils.isEmpty(mPrinterUuid) &&
            !TextUtils.equals(mPrinterUuid, printerDetails.getPrinterUuid())) {
            mPrinterUuid = printerDetails.getPrinterUuid();
            printerUpdated = true;
        }


        if (!TextUtils.isEmpty(printerDetails.getIp4Address()) &&
            !TextUtils.equals(mIpv4Address, printerDetails.getIp4Address())) {
            mIpv4Address = printerDetails.getIp4Address();
            printerUpdated = true;
        }

        if (!TextUtils.isEmpty(printerDetails.getIp6Address()) &&
                !TextUtils.equals(mIpv6Address, printerDetails.getIp6Address())) {
            mIpv6Address = printerDetails.getIp6Address();
            printerUpdated = true;
        }

        if (TextUtils.isEmpty(mDeviceId) &&
                !TextUtils.equals(mDeviceId, printerDetails.getDeviceId())) {
            mDeviceId = printerDetails.getDeviceId();
            printerUpdated = true;
        }

        // Unlike the other strings, the model follows the incoming adapter whenever the two
        // differ, with no emptiness check on either side.
        if (!TextUtils.equals(mModel, printerDetails.getModel())) {
            mModel = printerDetails.getModel();
            printerUpdated = true;
        }

        if (TextUtils.isEmpty(mWiFiDirectMacAddress) &&
                !TextUtils.equals(mWiFiDirectMacAddress, printerDetails.getWiFiDirectMacAddress())){
            mWiFiDirectMacAddress = printerDetails.getWiFiDirectMacAddress();
            printerUpdated = true;
        }

        if (TextUtils.isEmpty(mUsbAddress) &&
                !TextUtils.equals(mUsbAddress, printerDetails.getUsbAddress())) {
            mUsbAddress = printerDetails.getUsbAddress();
            printerUpdated = true;
        }

        if (TextUtils.isEmpty(mHostName) &&
                !TextUtils.equals(mHostName, printerDetails.getHostName())) {
            mHostName = printerDetails.getHostName();
            printerUpdated = true;
        }

        if (!TextUtils.isEmpty(printerDetails.getBonjourName()) &&
                !TextUtils.equals(mBonjourName, printerDetails.getBonjourName())) {
            mBonjourName = printerDetails.getBonjourName();
            printerUpdated = true;
        }

        if (TextUtils.isEmpty(mLocation) &&
                !TextUtils.equals(mLocation, printerDetails.getLocation())) {
            mLocation = printerDetails.getLocation();
            printerUpdated = true;
        }

        if (!TextUtils.isEmpty(printerDetails.getRecentTimeUpdatedAt()) &&
                !TextUtils.equals(mRecentTimeUpdatedAt, printerDetails.getRecentTimeUpdatedAt())) {
            mRecentTimeUpdatedAt = printerDetails.getRecentTimeUpdatedAt();
            printerUpdated = true;
        }

        // If I already have iconUrls, then add the incomingPrinter's url list to mIconUrls.
        if (mIconUrls != null && printerDetails.mIconUrls != null) {

            // Set.addAll returns true only when at least one URL was new, so merging an identical
            // icon list does not mark the adapter as changed.
            printerUpdated |= mIconUrls.addAll(printerDetails.mIconUrls);
        } else if (printerDetails.mIconUrls != null) {

            // If I don't have iconUrls and incomingPrinter does, then use its url list
            mIconUrls = printerDetails.mIconUrls;
            // The incoming set object itself is now held by both adapters, so later merges into
            // either adapter's icons show in both.
            printerUpdated = true;
        }

        // The same three-way check repeats below for the colour, duplex, favourite and recent
        // flags.
        if (mNeedsAuthentication == null) {
            if (printerDetails.mNeedsAuthentication != null) {
                mNeedsAuthentication = printerDetails.mNeedsAuthentication;
                printerUpdated = true;
            }
        } else if (printerDetails.mNeedsAuthentication != null && mNeedsAuthentication != printerDetails.mNeedsAuthentication) {
            mNeedsAuthentication = printerDetails.mNeedsAuthentication;
            printerUpdated = true;
        }

        if (mSupportsColor == null) {
            if (printerDetails.mSupportsColor != null) {
                mSupportsColor = printerDetails.mSupportsColor;
                printerUpdated = true;
            }
        } else if (printerDetails.mSupportsColor != null && mSupportsColor != printerDetails.mSupportsColor) {
            mSupportsColor = printerDetails.mSupportsColor;
            printerUpdated = true;
        }

        if (mSupportsDuplex == null) {
            if (printerDetails.mSupportsDuplex != null) {
                mSupportsDuplex = printerDetails.mSupportsDuplex;
                printerUpdated = true;
            }
        } else if (printerDetails.mSupportsDuplex != null && mSupportsDuplex != printerDetails.mSupportsDuplex) {
            mSupportsDuplex = printerDetails.mSupportsDuplex;
            printerUpdated = true;
        }

        if (mIsFavorite == null) {
            if (printerDetails.mIsFavorite != null) {
                mIsFavorite = printerDetails.mIsFavorite;
                printerUpdated = true;
            }
        } else if (printerDetails.mIsFavorite != null && mIsFavorite != printerDetails.mIsFavorite) {
            mIsFavorite = printerDetails.mIsFavorite;
            printerUpdated = true;
        }

        if (mIsRecent == null) {
            if (printerDetails.mIsRecent != null) {
                mIsRecent = printerDetails.mIsRecent;
                printerUpdated = true;
            }
        } else if (printerDetails.mIsRecent != null && mIsRecent != printerDetails.mIsRecent) {
            mIsRecent = printerDetails.mIsRecent;
            printerUpdated = true;
        }

        // Any non-zero incoming port is taken and counted as a change, even when it equals the
        // current one; 631 merged onto 631 still returns true.
        if (printerDetails.getPort() != 0) {
            mPort = printerDetails.getPort();
            printerUpdated = true;
        }

        if (!TextUtils.isEmpty(printerDetails.getResourcePath()) &&
                !TextUtils.equals(mResourcePath, printerDetails.getResourcePath())) {
            mResourcePath = printerDetails.mResourcePath;
            printerUpdated = true;
        }

        // Communication paths are unioned: own [a, b] merged with incoming [b, c] gives [a, b, c],
        // appended in incoming order with duplicates skipped. With no list of its own, this
        // adapter adopts the incoming list object itself.
        if (printerDetails.getCommunicationPaths() != null && !printerDetails.getCommunicationPaths().isEmpty()) {
            if (mCommunicationPaths == null) {
                mCommunicationPaths = printerDetails.getCommunicationPaths();
                printerUpdated = true;
            } else {
                for (String paths: printerDetails.getCommunicationPaths()) {
                    if (!mCommunicationPaths.contains(paths)) {
                        mCommunicationPaths.add(paths);
                        printerUpdated = true;
                    }
                }
            }
        }

        // A merge can only switch the directed-discovery flag on, never back off.
        if (printerDetails.isDirectedDiscovered() && !isDirectedDiscovered()){
            mDirectedDiscoveryPrinter = printerDetails.isDirectedDiscovered();
            printerUpdated = true;
        }

        return printerUpdated;
    }

    /**
     * This is used for sorting all of the printers.
     * @param otherBaseAdapter is the printer to be compared.
     * @return an integer that indicates the order this comes in relationship to otherPrinter.
     */
    protected int compareToAdapter(@NonNull BaseAdapter otherBaseAdapter) {
        // A null device id sorts before everything, and when both are null this adapter still
        // returns -1. Otherwise the case-sensitive String order applies, e.g. "A1" before "B2".
        // Fields default to the empty string, so null arises only when a null was stored.
        if (this.mDeviceId == null) {
            return -1;
        } else if (otherBaseAdapter.mDeviceId == null) {
            return 1;
        }

        return this.mDeviceId.compareTo(otherBaseAdapter.mDeviceId);
    }

    /**
     * Two adapters are equal when compareToAdapter gives 0, so equality follows whatever identity
     * the subclass compares by. A Printer counts as equal when any of its LAN, Wi-Fi Direct, USB,
     * BLE or database adapters compares equal, tried in that order and stopping at the first
     * match. Anything else, including null, is unequal.
     */
    @Override
    public boolean equals(Object other) {
        boolean equal = false;
        if (other != null) {
            if (this == other) {
                equal = true;
            } else if (other instanceof BaseAdapter) {
                equal = (compareToAdapter((BaseAdapter) other) == 0);
            } else if (other instanceof Printer) {
                Printer otherPrinter = (Printer) other;
                if (otherPrinter.getLanAdapter() != null) {
                    equal = (compareToAdapter(otherPrinter.getLanAdapter()) == 0);
                }
                if (!equal && otherPrinter.getWifiDirectAdapter() != null) {
                    equal = (compareToAdapter(otherPrinter.getWifiDirectAdapter()) == 0);
                }
                if (!equal && otherPrinter.getUsbAdapter() != null) {
                    equal = (compareToAdapter(otherPrinter.getUsbAdapter()) == 0);
                }
                if (!equal && otherPrinter.getBleAdapter() != null) {
                    equal = (compareToAdapter(otherPrinter.getBleAdapter()) == 0);
                }
                if (!equal && otherPrinter.getDatabaseAdapter() != null) {
                    equal = (compareToAdapter(otherPrinter.getDatabaseAdapter()) == 0);
                }
            }
        }

        return equal;
    }

    /**
     * This method makes sure the UUIDs of two objects can be compared.
     * @param otherBaseAdapter is the object to be compared.
     * @return true if the objects can be compared using their UUIDs.
     */
    protected boolean canCompareUuids(@NonNull BaseAdapter otherBaseAdapter) {
        // Both sides need a non-empty UUID; an empty one on either side sends BleAdapter's
        // comparison on to the next identifier.
        return !TextUtils.isEmpty(mPrinterUuid) && !TextUtils.isEmpty(otherBaseAdapter.getPrinterUuid());
    }

    /**
     * The same check for Wi-Fi Direct MAC addresses, the second identifier BleAdapter compares by.
     */
    protected boolean canCompareWiFiDirectMacAddresses(@NonNull BaseAdapter otherBaseAdapter) {
        return !TextUtils.isEmpty(mWiFiDirectMacAddress) && !TextUtils.isEmpty(otherBaseAdapter.getWiFiDirectMacAddress());
    }

    /**
     * Returns one of the ADAPTER_TYPE_ constants above.
     */
    abstract String getAdapterType();
}
