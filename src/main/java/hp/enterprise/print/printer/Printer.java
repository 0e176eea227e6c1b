/*
 * Represents one printer as a set of optional connection adapters (local network, Bluetooth LE,
 * Wi-Fi Direct, USB and a stored database record) plus a shared capabilities and status object.
 * Most getters answer from the first adapter present in a fixed order, usually LAN first and
 * database last. Printers are built from a single adapter, from a flat printer bundle through
 * fromPrinterBundle, or from the nested bundle that toBundle writes and inflatePrinter reads back,
 * which is also the Parcelable path. Discovery merges results through equals, setAdapter and
 * updateFromMatchingPrinter. toNetworkDeviceBundle flattens the merged view back into a
 * network-device bundle.
 */
package hp.enterprise.print.printer;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.hp.sdd.servicediscovery.NetworkDevice;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * A Printer.
 */
public class Printer implements Parcelable {
    /**
     * Case-insensitive substrings tested with find(), so each pattern matches anywhere in a model
     * name, not only at its start.
     */
    private static final String HP_MATCH_STRING = "HP|Hewlett-Packard";
    private static final String LASERJET_MATCH_STRING = "laserjet";
    private static final String MPL_SERVER_MATCH_STRING = "Local Raw Printer";
    private static final String IPV4_ADDRESS_MATCH_STRING = "^(([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.){3}([01]?\\d\\d?|2[0-4]\\d|25[0-5])$";
    /**
     * Only the full eight-group IPv6 form matches. A compressed address containing :: or one with
     * an embedded IPv4 tail does not, so toNetworkDeviceBundle treats such an address as invalid.
     */
    private static final String IPV6_ADDRESS_MATCH_STRING = "^(?:[0-9a-fA-F]{1,4}:){7}[0-9a-fA-F]{1,4}$";

    // Matches HP model names
    private final static Pattern mHPPattern = Pattern.compile(HP_MATCH_STRING, Pattern.CASE_INSENSITIVE);

    private final static Pattern mLaserJetPattern = Pattern.compile(LASERJET_MATCH_STRING, Pattern.CASE_INSENSITIVE);

    private final static Pattern mMplServerPattern = Pattern.compile(MPL_SERVER_MATCH_STRING, Pattern.CASE_INSENSITIVE);

    private final static Pattern mIpv4AddressPattern = Pattern.compile(IPV4_ADDRESS_MATCH_STRING, Pattern.CASE_INSENSITIVE);

    private final static Pattern mIpv6AddressPattern = Pattern.compile(IPV6_ADDRESS_MATCH_STRING, Pattern.CASE_INSENSITIVE);

    // The ip address as a long value
    private transient long mIpLong = -1;
    // The time difference since the capabilities were last updated
    static final int TIME_SINCE_LAST_CAPABILITIES = 60 * 1000;

    /**
     * Status strings passed to setStatus. isSelectable compares the current status with
     * PRINTER_REACHABLE, and the adapter constructor sets that status for Wi-Fi Direct and USB
     * printers.
     */
    static final String PRINTER_REACHABLE = "PRINTER_REACHABLE";
    static final String PRINTER_UNREACHABLE = "PRINTER_UNREACHABLE";

    /**
     * Starting value for several getters, so they return an empty string rather than null when no
     * adapter supplies a value.
     */
    private static final String EMPTY_STRING = "";

    // printer transient
    private transient BleAdapter mBleAdapter;
    private transient DatabaseAdapter mDatabaseAdapter;
    private transient LanAdapter mLanAdapter;
    private transient UsbAdapter mUsbAdapter;
    private transient WifiDirectAdapter mWifiDirectAdapter;
    /**
     * setStatus, getStatus, isSelectable and the capability getters dereference this object
     * without a null check, so it must exist before they run. The no-argument constructor always
     * creates it, but the bundle path sets it only when a printer-capabilities entry is present.
     */
    private transient PrinterCapabilitiesStatus mPrinterCapabilitiesStatus;

    private transient String mAlias;
    /**
     * Boxed, so it stays null until a constructor or a restored bundle sets it; hasCapabilities
     * unboxes it.
     */
    private transient Boolean mHasCapabilitiesStatus;

    // UI state transients
    private transient Boolean mExpanded = false;
    private transient boolean mResolved = false;
    private transient boolean supportsScan;
    /**
     * Not transient, but toBundle does not write it either, so a printer rebuilt from a bundle or
     * parcel starts with it false.
     */
    private boolean mTopRecommended;

    /**
     * Stays null until setAuthSuccessful runs or a bundle supplies it.
     */
    private transient Boolean mAuthSuccessful;

    /**
     * Keys for the non-adapter fields in the bundle written by toBundle and read by
     * inflatePrinter; both sides must use the same strings.
     */
    private static final String PRINTER_UI_HASH_CODE = "printer-ui-hash-code";
    private static final String SECURITY_STATE = "security-state";
    private static final String HAS_CAPS_STATUS = "has-caps-status";
    private static final String IS_EXPANDED = "is-expanded";
    private static final String IS_AUTH_SUCCESSFUL = "is-auth-successful";
    private static final String IP_LONG = "ip-long";
    private static final String IS_RESOLVED = "is-resolved";

    /**
     * Identity used by hashCode and getStableId. It is a random value chosen once in the
     * no-argument constructor and carried through toBundle, so a parcelled copy keeps the same id.
     */
    private int mPrinterUiHashCode;

    /**
     * Filled lazily from an adapter by getSecurityState and isSecurityTrusted when empty.
     */
    private String mSecurityState;

    /**
     * Base set-up for the adapter constructor: creates the capabilities object that the status
     * methods rely on, and draws the random UI id.
     */
    private Printer() {
        mPrinterCapabilitiesStatus = new PrinterCapabilitiesStatus();
        mHasCapabilitiesStatus = false;
        mTopRecommended = false;
        mPrinterUiHashCode = UUID.randomUUID().hashCode();
    }

    /**
     * Rebuilds a printer only from the bundle produced by toBundle; fields whose keys are missing
     * keep their defaults.
     */
    private Printer(Bundle bundle) {
        inflatePrinter(bundle);
    }

    /**
     * The whole state travels as one bundle written by writeToParcel. It is read with this class's
     * loader so the nested bundles can be restored.
     */
    protected Printer(Parcel in) {
        inflatePrinter(in.readBundle(getClass().getClassLoader()));
    }

    /**
     * Wraps a single adapter and picks its slot from the adapter's type string. An unrecognised
     * type leaves every adapter slot null.
     */
    public Printer(@NonNull BaseAdapter adapter) {
        this();
        String adapterType = adapter.getAdapterType();
        switch (adapterType) {
            case "LOCAL_NETWORK":
                setLanAdapter((LanAdapter) adapter);
                break;
            case "BTLE":
                setBleAdapter((BleAdapter) adapter);
                break;
            case "WIFI_DIRECT":
                setWifiDirectAdapter((WifiDirectAdapter) adapter);
                // Wi-Fi Direct and USB printers are marked reachable at once, which isSelectable
                // requires for such printers.
                setStatus(PRINTER_REACHABLE);
                break;
            case "USB":
                setUsbAdapter((UsbAdapter) adapter);
                setStatus(PRINTER_REACHABLE);
                break;
            case "DATABASE":
                setDatabaseAdapter((DatabaseAdapter) adapter);
                break;
        }
    }

    /**
     * Each section is optional. The adapter keys are the same type strings used in the constructor
     * switch and in toBundle. The capabilities entry is read first so that setLanAdapter can push
     * the LAN icon URLs into it.
     */
    private void inflatePrinter(Bundle bundle) {
        if(bundle != null) {
            if(bundle.containsKey("printer-capabilities")) {
                mPrinterCapabilitiesStatus = PrinterCapabilitiesStatus.fromBundle(bundle.getBundle("printer-capabilities"));
            }
            if(bundle.containsKey("LOCAL_NETWORK")) {
                setLanAdapter(LanAdapter.fromBundle(bundle.getBundle("LOCAL_NETWORK")));
            }
            if(bundle.containsKey("WIFI_DIRECT")) {
                setWifiDirectAdapter(WifiDirectAdapter.fromBundle(bundle.getBundle("WIFI_DIRECT")));
            }
            if(bundle.containsKey("USB")) {
                setUsbAdapter(UsbAdapter.fromBundle(bundle.getBundle("USB")));
            }
            if(bundle.containsKey("BTLE")) {
                setBleAdapter(BleAdapter.fromBundle(bundle.getBundle("BTLE")));
            }
            if(bundle.containsKey("DATABASE")) {
                setDatabaseAdapter(DatabaseAdapter.fromBundle(bundle.getBundle("DATABASE")));
            }
            if (bundle.containsKey(PRINTER_UI_HASH_CODE)) {
                mPrinterUiHashCode = bundle.getInt(PRINTER_UI_HASH_CODE);
            }
            if (bundle.containsKey(SECURITY_STATE)) {
                mSecurityState = bundle.getString(SECURITY_STATE);
            }
            if (bundle.containsKey(HAS_CAPS_STATUS)) {
                mHasCapabilitiesStatus = bundle.getBoolean(HAS_CAPS_STATUS);
            }
            if (bundle.containsKey(IS_EXPANDED)) {
                mExpanded = bundle.getBoolean(IS_EXPANDED);
            }
            if (bundle.containsKey(IS_AUTH_SUCCESSFUL)) {
                mAuthSuccessful = bundle.getBoolean(IS_AUTH_SUCCESSFUL);
            }
            if (bundle.containsKey(IP_LONG)) {
                mIpLong = bundle.getLong(IP_LONG);
            }
            if (bundle.containsKey(IS_RESOLVED)) {
                mResolved = bundle.getBoolean(IS_RESOLVED);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(toBundle());
    }

    private void setLanAdapter(LanAdapter lanAdapter) {
        mLanAdapter = lanAdapter;
        // A non-empty icon URL list is copied into the capabilities object. The null check covers
        // the bundle path, where that object is created only when its key is present.
        List<String> iconUrls = lanAdapter.getIconUrls();
        if (iconUrls != null && !iconUrls.isEmpty() && mPrinterCapabilitiesStatus != null) {
            mPrinterCapabilitiesStatus.updateIconUrls(iconUrls);
        }
    }

    private void setBleAdapter(BleAdapter bleAdapter) {
        mBleAdapter = bleAdapter;
    }

    private void setWifiDirectAdapter(WifiDirectAdapter wifiDirectAdapter) {
        mWifiDirectAdapter = wifiDirectAdapter;
    }

    private void setUsbAdapter(UsbAdapter usbAdapter) {
        mUsbAdapter = usbAdapter;
    }

    private void setDatabaseAdapter(DatabaseAdapter databaseAdapter) {
        mDatabaseAdapter = databaseAdapter;
    }

    /**
     * Create a printer out of a printer bundle.
     *
     * @param bundle the printer bundle
     * @return a Printer, or null if the passed bundle is not of a known printer type
     */
    public static Printer fromPrinterBundle(Bundle bundle) {
        // Dispatches on PRINTER_TYPE. Any other value, including a missing one, leaves base null,
        // so the method returns null. The bundle itself must not be null.
        BaseAdapter base = null;

        String printerType = bundle.getString("PRINTER_TYPE");
        if (TextUtils.equals(printerType, "LOCAL_NETWORK")) {
            String printerAddress = bundle.getString("printer-address");
            String deviceIdentifier = bundle.getString("device-identifier");
            String printerMakeModel = bundle.getString("printer-make-model");
            String printerHostName = bundle.getString("printer-hostname");
            String bonjourName = bundle.getString("printer-bonjour-name");
            String noteString = bundle.getString("device.discovery.location_note");
            String printerUuidString = bundle.getString("printer-uuid");
            // Kept as a Boolean so an absent key differs from false; only an explicit true adds
            // the auth attribute below.
            Boolean needsAuthentication = null;
            if (bundle.containsKey("device.discovery.needs_auth")) {
                needsAuthentication = bundle.getBoolean("device.discovery.needs_auth");
            }

            Bundle deviceBundle = new Bundle();
            Bundle extraAttributes = new Bundle();
            // Only a urn:uuid: value is used, and the text after its last colon is kept; for
            // example urn:uuid:1234-abcd gives 1234-abcd.
            if (!TextUtils.isEmpty(printerUuidString) && printerUuidString.startsWith("urn:uuid:")) {
                String uuidString = printerUuidString.substring(printerUuidString.lastIndexOf(':') + 1);
                extraAttributes.putString("UUID", uuidString);
            }
            if (!TextUtils.isEmpty(noteString)) {
                extraAttributes.putString("note", noteString);
            }
            if (needsAuthentication != null && needsAuthentication) {
                // Advertises username/password authentication in the same form that
                // toNetworkDeviceBundle writes.
                extraAttributes.putString("air", "username,password");
            }

            InetAddress inetAddress;
            try {
                // An empty address or a failed lookup falls back to the loopback address, so the
                // device bundle always carries some address bytes. getByName may resolve a host
                // name over the network.
                if (!TextUtils.isEmpty(printerAddress)) {
                    inetAddress = InetAddress.getByName(printerAddress);
                } else {
                    inetAddress = InetAddress.getLoopbackAddress();
                }
            } catch (Exception e) {
                Timber.e("Could not get address: " + e.getMessage());
                inetAddress = InetAddress.getLoopbackAddress();
            }

            deviceBundle.putByteArray("device-address", inetAddress.getAddress());
            deviceBundle.putString("device-identifier", deviceIdentifier);
            deviceBundle.putString("model", printerMakeModel);
            if (!TextUtils.isEmpty(printerHostName)) {
                deviceBundle.putString("hostname", printerHostName);
            }
            if (!TextUtils.isEmpty(bonjourName)) {
                deviceBundle.putString("bonjour-name", bonjourName);
            }
            deviceBundle.putBundle("extra-attributes", extraAttributes);
            deviceBundle.putBundle("bonjour-data", new Bundle());

            // The synthetic device bundle has the same shape the LAN path expects: address bytes,
            // identifier, model, optional names, extra attributes and an empty bonjour-data
            // bundle.
            NetworkDevice device = NetworkDevice.fromBundle(deviceBundle);
            base = new LanAdapter(device, null);
        } else if (TextUtils.equals(printerType, "WIFI_DIRECT")) {
            String printerAddress = bundle.getString("printer-address");
            String deviceIdentifier = bundle.getString("device-identifier");
            String printerMakeModel = bundle.getString("printer-make-model");
            String bonjourName = bundle.getString("printer-bonjour-name");
            // Without a make and model, fall back to the friendly (bonjour) name.
            if (!TextUtils.isEmpty(printerMakeModel)) {
                base = new WifiDirectAdapter(printerMakeModel, printerAddress, deviceIdentifier);
            } else {
                base = new WifiDirectAdapter(bonjourName, printerAddress, deviceIdentifier);
            }
        } else if (TextUtils.equals(printerType, "USB")) {
            String printerAddress = bundle.getString("printer-address");
            String deviceIdentifier = bundle.getString("device-identifier");
            String printerMakeModel = bundle.getString("printer-make-model");
            String bonjourName = bundle.getString("printer-bonjour-name");
            // Without a make and model, fall back to the friendly (bonjour) name.
            if (!TextUtils.isEmpty(printerMakeModel)) {
                base = new UsbAdapter(printerMakeModel, printerAddress, deviceIdentifier);
            } else {
                base = new UsbAdapter(bonjourName, printerAddress, deviceIdentifier);
            }
        } else if (TextUtils.equals(printerType, "DATABASE")) {
            // The database adapter reads its fields straight from the same bundle.
            base = new DatabaseAdapter(bundle);
        }

        // Going through the adapter constructor means that Wi-Fi Direct and USB printers made here
        // start out reachable.
        return base != null ? new Printer(base) : null;
    }

    /**
     * Produce a Bundle encapsulating the state of the Printer, represented as a NetworkDevice.
     *
     * @return a bundle, or null if the printer has no valid IP address
     */
    public Bundle toNetworkDeviceBundle() {
        // The nested bundles are attached first and filled afterwards. This relies on putBundle
        // storing the same object rather than a copy.
        Bundle printerBundle = new Bundle();
        Bundle networkDeviceBundle = new Bundle();
        Bundle networkDeviceExtraAttributes = new Bundle();
        Bundle networkDeviceBonjourData = new Bundle();
        printerBundle.putBundle("network-device", networkDeviceBundle);
        networkDeviceBundle.putBundle("extra-attributes", networkDeviceExtraAttributes);
        networkDeviceBundle.putBundle("bonjour-data", networkDeviceBonjourData);

        // Marker for MPL printers, taken from the database adapter's flag.
        if (isMplPrinter()) {
            networkDeviceExtraAttributes.putString("mplDiscoveryPrinter", "T");
        }

        ArrayList<String> mplGroupNamesList = getMplGroupNames();
        if (!mplGroupNamesList.isEmpty()) {
            networkDeviceExtraAttributes.putStringArrayList("mpl-group-names", mplGroupNamesList);
        }

        // getBonjourName falls back to the model name, so this value is never null.
        networkDeviceBundle.putString("bonjour-name", getBonjourName());
        if (getModelName() != null) {
            networkDeviceBundle.putString("model", getModelName());
        }
        if (!TextUtils.isEmpty(getHostName())) {
            networkDeviceBundle.putString("hostname", getHostName());
        }
        if (getIconUrls() != null) {
            networkDeviceExtraAttributes.putStringArrayList("printer-icons-url", getIconUrls());
        }
        if (getCommunicationPaths() != null && !getCommunicationPaths().isEmpty()) {
            networkDeviceExtraAttributes.putStringArrayList("communicationPaths", getCommunicationPaths());
        }
        // Both -1 (no LAN or database adapter) and 0 are treated as no port, and the key is left
        // out.
        if (getPort() != -1 && getPort() != 0) {
            networkDeviceBundle.putInt("port", getPort());
        }
        if (getResourcePath() != null && !TextUtils.isEmpty(getResourcePath())) {
            networkDeviceExtraAttributes.putString("rp", getResourcePath());
        }

        // The address must match the IPv4 pattern or the full IPv6 pattern. A Wi-Fi Direct MAC
        // address of the usual six-group form fails both, so for such a printer, as for an empty
        // address, the method returns null.
        String ip = getIp();
        if (!TextUtils.isEmpty(ip) && isValidIpAddress(ip)) {
            InetAddress inetAddress;
            try {
                // The string has already passed the pattern check, so getByName parses it as a
                // literal. The loopback fallback only covers an unexpected exception.
                inetAddress = InetAddress.getByName(ip);
            } catch (Exception e) {
                Timber.e("Could not get address: " + e.getMessage());
                inetAddress = InetAddress.getLoopbackAddress();
            }
            networkDeviceBundle.putByteArray("device-address", inetAddress.getAddress());
            if (!TextUtils.isEmpty(getLocation())) {
                networkDeviceExtraAttributes.putString("note", getLocation());
            }
            if (!TextUtils.isEmpty(getUuid())) {
                networkDeviceExtraAttributes.putString("UUID", getUuid());
            }
            // Unlike fromPrinterBundle, this always writes air, using none when no authentication
            // is needed.
            if (needsAuth()) {
                networkDeviceExtraAttributes.putString("air", "username,password");
            } else {
                networkDeviceExtraAttributes.putString("air", "none");
            }
            if (supportsColor()) {
                networkDeviceExtraAttributes.putString("Color", "T");
            }
            if (supportsDuplex()) {
                networkDeviceExtraAttributes.putString("Duplex", "T");
            }
        } else {
            Timber.e("Invalid printer address: " + getIp() + ", printer bundle cannot be created!");
            // Null tells the caller that no network-device bundle could be made; the attributes
            // gathered above are dropped.
            printerBundle = null;
        }

        return printerBundle;
    }

    /**
     * Nested layout read back by inflatePrinter: one sub-bundle per present adapter under its type
     * key, plus the capabilities and the UI fields. Null Boolean fields and an empty security
     * state are skipped so they keep their defaults after restoring. mAlias and mTopRecommended
     * are not written.
     */
    Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (mLanAdapter != null) bundle.putBundle("LOCAL_NETWORK", mLanAdapter.toBundle());
        if (mWifiDirectAdapter != null) bundle.putBundle("WIFI_DIRECT", mWifiDirectAdapter.toBundle());
        if (mBleAdapter != null) bundle.putBundle("BTLE", mBleAdapter.toBundle());
        if (mUsbAdapter != null) bundle.putBundle("USB", mUsbAdapter.toBundle());
        if (mDatabaseAdapter != null) bundle.putBundle("DATABASE", mDatabaseAdapter.toBundle());
        if (mPrinterCapabilitiesStatus != null) bundle.putBundle(
                "printer-capabilities", mPrinterCapabilitiesStatus.toBundle());
        bundle.putInt(PRINTER_UI_HASH_CODE, mPrinterUiHashCode);
        if(!TextUtils.isEmpty(mSecurityState)) bundle.putString(SECURITY_STATE, mSecurityState);
        if(mHasCapabilitiesStatus != null) bundle.putBoolean(HAS_CAPS_STATUS, mHasCapabilitiesStatus);
        if (mExpanded != null) bundle.putBoolean(IS_EXPANDED, mExpanded);
        if (mAuthSuccessful != null) bundle.putBoolean(IS_AUTH_SUCCESSFUL, mAuthSuccessful);
        bundle.putBoolean(IS_RESOLVED, mResolved);
        // Saved even when -1, which means the value has not been computed yet.
        bundle.putLong(IP_LONG, mIpLong);
        return bundle;
    }

    /**
     * Required by the Parcelable contract. createFromParcel goes through the Parcel constructor,
     * which reads back the bundle written by writeToParcel.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Printer> CREATOR = new Parcelable.Creator<Printer>() {
        @Override
        public Printer createFromParcel(Parcel source) {
            return new Printer(source);
        }

        @Override
        public Printer[] newArray(int size) {
            return new Printer[size];
        }
    };

    /**
     * Null-safe wrapper around the bundle constructor.
     */
    static Printer fromBundle(Bundle bundle) {
        return bundle != null ? new Printer(bundle) : null;
    }

    /**
     * Set the appropriate adapter if it matches this printer.
     *
     * @param adapter the adapter for this printer
     * @return true if the adapter matched and was set
     */
    boolean setAdapter(BaseAdapter adapter) {
        // The adapter is stored only when equals finds one of this printer's present adapters
        // equal to it. It then replaces whatever adapter of its own type was there, even if the
        // match came through a different type.
        boolean resolve = false;

        if (equals(adapter)) {
            String adapterType = adapter.getAdapterType();
            switch (adapterType) {
                case "LOCAL_NETWORK":
                    setLanAdapter((LanAdapter) adapter);
                    resolve = true;
                    break;
                case "BTLE":
                    setBleAdapter((BleAdapter) adapter);
                    resolve = true;
                    break;
                case "WIFI_DIRECT":
                    setWifiDirectAdapter((WifiDirectAdapter) adapter);
                    resolve = true;
                    break;
                case "USB":
                    setUsbAdapter((UsbAdapter) adapter);
                    resolve = true;
                    break;
                case "DATABASE":
                    setDatabaseAdapter((DatabaseAdapter) adapter);
                    resolve = true;
                    break;
            }
        }
        return resolve;
    }

    LanAdapter getLanAdapter() { return mLanAdapter; }

    WifiDirectAdapter getWifiDirectAdapter() {
        return mWifiDirectAdapter;
    }

    UsbAdapter getUsbAdapter() {
        return mUsbAdapter;
    }

    BleAdapter getBleAdapter() {
        return mBleAdapter;
    }

    DatabaseAdapter getDatabaseAdapter() {
        return mDatabaseAdapter;
    }

    /**
     * Returns the per-instance random id rather than anything derived from the adapters, so it
     * stays fixed as adapters are added or updated.
     */
    @Override
    public int hashCode() {
        return mPrinterUiHashCode;
    }

    /**
     * Compare to a printer.
     * Each adapter is checked in turn until one of them equals the passed printer.
     *
     * @param printer the printer to compare to
     * @return 0 if an adapter matches, else -1 or 1 depending on whether the last checked adapter is missing
     */
    private int compareToPrinter(@NonNull Printer printer) {
        // Each later step runs only while no match has been found, and each step overwrites
        // result, so a non-zero value describes only the last adapter checked. For example, a LAN
        // adapter that does not match gives 1, a missing Wi-Fi Direct adapter then gives -1, and
        // so on down to the database check. Each adapter's equals receives the whole Printer.
        int result;
        if (mLanAdapter == null) result = -1;
        else result = mLanAdapter.equals(printer) ? 0 : 1;
        if (result != 0) {
            if (mWifiDirectAdapter == null) result = -1;
            else result = mWifiDirectAdapter.equals(printer) ? 0 : 1;
        }
        if (result != 0) {
            if (mUsbAdapter == null) result = -1;
            else result = mUsbAdapter.equals(printer) ? 0 : 1;
        }
        if (result != 0) {
            if (mBleAdapter == null) result = -1;
            else result = mBleAdapter.equals(printer) ? 0 : 1;
        }
        if (result != 0) {
            if (mDatabaseAdapter == null) result = -1;
            else result = mDatabaseAdapter.equals(printer) ? 0 : 1;
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;

        if (o instanceof Printer) {
            // Beyond identity, a printer matches when any adapter of this printer reports equal to
            // the other printer as a whole.
            result = (this == o || compareToPrinter((Printer) o) == 0);
        } else if (o instanceof BaseAdapter) {
            // Against a bare adapter, each present adapter is tried in LAN, Wi-Fi Direct, USB,
            // BLE, database order until one reports equal.
            if (mLanAdapter != null && mLanAdapter.equals(o)) {
                result = true;
            } else if (mWifiDirectAdapter != null && mWifiDirectAdapter.equals(o)) {
                result = true;
            } else if (mUsbAdapter != null && mUsbAdapter.equals(o)) {
                result = true;
            } else if (mBleAdapter != null && mBleAdapter.equals(o)) {
                result = true;
            } else if (mDatabaseAdapter != null && mDatabaseAdapter.equals(o)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Update this printer with the data in the passed printer.
     * This printer must match the passed printer (i.e. at least one adapter must match).
     *
     * @param printer the printer this printer is to be updated from
     * @return true if the passed printer resulted in a change to this printer
     */
    boolean updateFromMatchingPrinter(Printer printer) {
        // The passed printer is expected to match already. Adapters missing here are taken over by
        // reference, and adapters present on both sides merge through updateAdapter. updated
        // becomes true if any step changed something.
        boolean updated = false;

        if (printer.mLanAdapter != null) {
            if (mLanAdapter == null) {
                mLanAdapter = printer.mLanAdapter;
                updated = true;
            } else {
                // Plain assignment is enough because updated is still false at this point.
                updated = mLanAdapter.updateAdapter(printer.mLanAdapter);
            }
        }
        if (printer.mWifiDirectAdapter != null) {
            if (mWifiDirectAdapter == null) {
                mWifiDirectAdapter = printer.mWifiDirectAdapter;
                updated = true;
            } else {
                updated |= mWifiDirectAdapter.updateAdapter(printer.mWifiDirectAdapter);
            }
        }
        if (printer.mUsbAdapter != null) {
            if (mUsbAdapter == null) {
                mUsbAdapter = printer.mUsbAdapter;
                updated = true;
            } else {
                updated |= mUsbAdapter.updateAdapter(printer.mUsbAdapter);
            }
        }
        if (printer.mBleAdapter != null) {
            if (mBleAdapter == null) {
                mBleAdapter = printer.mBleAdapter;
                updated = true;
            } else {
                updated |= mBleAdapter.updateAdapter(printer.mBleAdapter);
            }
        }
        if (printer.mDatabaseAdapter != null) {
            if (mDatabaseAdapter == null) {
                mDatabaseAdapter = printer.mDatabaseAdapter;
                updated = true;
            } else {
                updated |= mDatabaseAdapter.updateAdapter(printer.mDatabaseAdapter);
            }
        }

        // Capabilities are merged without marking this printer as having plugin-provided
        // capabilities.
        updated |= updatePrinterCapabilitiesStatus(printer.mPrinterCapabilitiesStatus, false);

        // Resolved only moves from false to true here; an unresolved source never resets a
        // resolved printer.
        if (!isResolved() && printer.isResolved()) {
            mResolved = true;
            updated = true;
        }

        // Top-recommended is copied on but never cleared, and it does not count as a change.
        if (printer.isTopRecommended()) {
            setTopRecommended();
        }

        return updated;
    }

    /**
     * Update this printer's capabilities status with a passed printer status.
     *
     * @param status the PrinterCapabilitiesStatus to be used to update this printer
     * @param fromPluginApi whether this printer now has capabilities status
     * @return true if this printer was updated
     */
    boolean updatePrinterCapabilitiesStatus(PrinterCapabilitiesStatus status, boolean fromPluginApi) {
        // The merge is handed to the capabilities object, and a null status changes nothing.
        // fromPluginApi can only set mHasCapabilitiesStatus to true, never back to false.
        boolean updated = false;

        if (status != null) {
            updated = mPrinterCapabilitiesStatus.updatePrinterCapabilitiesStatus(status);
        }

        if (mPrinterCapabilitiesStatus != null && fromPluginApi) {
            mHasCapabilitiesStatus = true;
        }
        return updated;
    }

    private boolean isValidIpAddress(String ipAddress) {
        // With both patterns anchored, find() acts as a whole-string match; IPv4 is tried first.
        return (mIpv4AddressPattern.matcher(ipAddress).find() || mIpv6AddressPattern.matcher(ipAddress).find());
    }

    /**
     * Update this printer status.
     * Assumes a non-null PrinterCapabilitiesStatus.
     *
     * @param status the status
     * @return true if this printer was updated
     */
    boolean setStatus(String status) {
        // Returns whatever the capabilities object reports as a change.
        return mPrinterCapabilitiesStatus.updateStatus(status);
    }

    void setStatusUnknown() {
        mPrinterCapabilitiesStatus.setStatusUnknown();
    }

    /**
     * The LAN adapter's flag is used whenever a LAN adapter exists. Otherwise color support comes
     * from the capability list of color modes.
     */
    public boolean supportsColor() {
        return mLanAdapter != null ?
                mLanAdapter.getSupportsColor() : mPrinterCapabilitiesStatus.getColorModeOptions().contains("color");
    }

    public boolean supportsDuplex() {
        if (mLanAdapter != null) {
            return mLanAdapter.getSupportsDuplex();
        } else {
            // Either two-sided option counts as duplex.
            List<String> sideOptions = mPrinterCapabilitiesStatus.getSideOptions();
            return sideOptions.contains("two-sided-long-edge") || sideOptions.contains("two-sided-short-edge");
        }
    }

    public String getStatus() { return mPrinterCapabilitiesStatus.getStatus(); }

    public List<String> getBlockedReasons() { return mPrinterCapabilitiesStatus.getBlockedReasons(); }

    /**
     * Capability icon URLs take priority when non-empty, then the LAN list, then the database
     * list. The result is null when none of these exist.
     */
    public ArrayList<String> getIconUrls() {
        ArrayList<String> iconUrls = null;
        if (mPrinterCapabilitiesStatus != null && !mPrinterCapabilitiesStatus.getIconUrls().isEmpty()) {
            iconUrls = mPrinterCapabilitiesStatus.getIconUrls();
        } else if (mLanAdapter != null) {
            iconUrls = mLanAdapter.getIconUrls();
        } else if (mDatabaseAdapter != null) {
            iconUrls = mDatabaseAdapter.getIconUrls();
        }
        return iconUrls;
    }

    public String getPrinterIconUrl() {
        String iconUrl = null;
        List<String> iconUrls = getIconUrls();
        if (iconUrls != null && iconUrls.size() > 0) {
            // With two or more URLs the one at index 1 is chosen, otherwise the only one; for
            // example three URLs yield the second.
            iconUrl = iconUrls.size() > 1 ? iconUrls.get(1) : iconUrls.get(0);
        }
        return iconUrl;
    }

    /**
     * Check whether this printer is "selectable".
     * @return for reachable printers, true if the status is PRINTER_REACHABLE; otherwise true unless
     * the status is unknown
     */
    public boolean isSelectable() {
        // Reachable here means USB-only or Wi-Fi-Direct-only (see isUsb and isWifiDirect), and
        // such printers need exactly PRINTER_REACHABLE. Any other printer is selectable unless its
        // status is print-state-unknown, and that includes a null status.
        String status = mPrinterCapabilitiesStatus.getStatus();

        // reachable printers
        if (isReachable()) {
            return TextUtils.equals(status, PRINTER_REACHABLE);
        }

        // non reachable printers
        return !TextUtils.equals(status, "print-state-unknown");
    }



    void setTimeSinceLastCapabilitiesUpdate(long newTime) {
        mPrinterCapabilitiesStatus.setTimeSinceLastCapabilitiesUpdate(newTime);
    }

    long getTimeSinceLastCapabilitiesUpdate() {
        return mPrinterCapabilitiesStatus.getTimeSinceLastCapbilitiesUpdate();
    }

    /**
     * True only after updatePrinterCapabilitiesStatus ran with fromPluginApi set, or after a
     * restored bundle said so.
     */
    boolean hasCapabilities() {return mHasCapabilitiesStatus ; }

    boolean isHPDevice() {
        // Any of the three patterns matching anywhere in the name, ignoring case, counts; for
        // example Hewlett-Packard Color 400 matches through the first pattern. An empty name
        // matches none of them and yields false.
        String printerModelName = getModelName();
        if(printerModelName == null) return false;
        boolean found = mHPPattern.matcher(printerModelName).find() ||
                mLaserJetPattern.matcher(printerModelName).find() ||
                mMplServerPattern.matcher(printerModelName).find();
        return found;
    }

    /**
     * If needed, set the DatabaseAdapter to the favorites status.
     *
     * @param newFavoriteStatus the new favorite status
     * @return true if the database value needed to be updated, else false
     */
    public boolean setFavorite(boolean newFavoriteStatus) {
        boolean updated = false;
        // Makes sure a database adapter exists before reading it. The result is true only when the
        // flag actually changed.
        setDatabaseAdapter();
        if (mDatabaseAdapter.isFavorite() != newFavoriteStatus) {
            mDatabaseAdapter.setFavorite(newFavoriteStatus);
            updated = true;
        }
        return updated;
    }

    /**
     * Get favorites status.
     */
    public boolean isFavorite() {
        // Without a database adapter a printer is never a favourite, and this getter does not
        // create one.
        boolean favorite = false;
        if (mDatabaseAdapter != null) {
            favorite = mDatabaseAdapter.isFavorite();
        }
        return favorite;
    }

    /**
     * If needed, set the DatabaseAdapter to the recent status.
     *
     * @param newRecentStatus the new recent status
     * @return true if the database value needed to be updated, else false
     */
    public boolean setRecent(boolean newRecentStatus) {
        boolean updated = false;
        setDatabaseAdapter();
        if (mDatabaseAdapter.isRecent() != newRecentStatus) {
            mDatabaseAdapter.setRecent(newRecentStatus);
            updated = true;
        }
        return updated;
    }

    /**
     * Get recent status.
     */
    public boolean isRecent() {
        boolean recent = false;
        if (mDatabaseAdapter != null) {
            recent = mDatabaseAdapter.isRecent();
        }
        return recent;
    }

    /**
     * If there is no DatabaseAdapter, build one from the other adapters and set it.
     */
    private void setDatabaseAdapter() {
        // The device id is the LAN device id, else the LAN printer UUID, then the Wi-Fi Direct id,
        // then the USB id, each used only if nothing earlier set it. The UUID comes from LAN, but
        // a non-empty BLE UUID overrides it. The Wi-Fi Direct MAC comes from the Wi-Fi Direct
        // adapter, and BLE fills it only while it is still empty.
        if (mDatabaseAdapter == null) {
            DatabaseAdapter databaseAdapter = new DatabaseAdapter(null);
            if (mLanAdapter != null && (!TextUtils.isEmpty(mLanAdapter.getPrinterUuid()) || !TextUtils.isEmpty(mLanAdapter.getDeviceId()))) {
                if (!TextUtils.isEmpty(mLanAdapter.getDeviceId())) {
                    databaseAdapter.mDeviceId = mLanAdapter.getDeviceId();
                } else {
                    databaseAdapter.mDeviceId = mLanAdapter.getPrinterUuid();
                }
                databaseAdapter.mPrinterUuid = mLanAdapter.getPrinterUuid();
            }
            if (mWifiDirectAdapter != null) {
                if (!TextUtils.isEmpty(mWifiDirectAdapter.getDeviceId()) && TextUtils.isEmpty(databaseAdapter.getDeviceId())) {
                    databaseAdapter.mDeviceId = mWifiDirectAdapter.getDeviceId();
                }
                databaseAdapter.mWiFiDirectMacAddress = mWifiDirectAdapter.getWiFiDirectMacAddress();
            }
            if (mUsbAdapter != null) {
                if (!TextUtils.isEmpty(mUsbAdapter.getDeviceId()) && TextUtils.isEmpty(databaseAdapter.getDeviceId())) {
                    databaseAdapter.mDeviceId = mUsbAdapter.getDeviceId();
                }
            }
            if (mBleAdapter != null) {
                if (!TextUtils.isEmpty(mBleAdapter.getPrinterUuid()) ) {
                    databaseAdapter.mPrinterUuid = mBleAdapter.getPrinterUuid();
                }
                if (!TextUtils.isEmpty(mBleAdapter.getWiFiDirectMacAddress()) && TextUtils.isEmpty(databaseAdapter.mWiFiDirectMacAddress)) {
                    databaseAdapter.mWiFiDirectMacAddress = mBleAdapter.getWiFiDirectMacAddress();
                }
            }

            // setAdapter stores the new adapter only when equals finds one of the present adapters
            // equal to it; otherwise mDatabaseAdapter stays null.
            setAdapter(databaseAdapter);
        }
    }

    /**
     * Get recently updated at time
     */
    public String getRecentTimeUpdatedAt() {
        // Returns an empty string, not null, when no stored time exists.
        String time = EMPTY_STRING;
        if (mDatabaseAdapter != null && !TextUtils.isEmpty(mDatabaseAdapter.getRecentTimeUpdatedAt())) {
            time = mDatabaseAdapter.getRecentTimeUpdatedAt();
        }
        return time;
    }

    void setRecentTimeUpdatedAt(String time) {
        // Creates the database adapter first when needed, as the favourite and recent setters do.
        setDatabaseAdapter();
        mDatabaseAdapter.setRecentTimeUpdatedAt(time);
    }

    /**
     * Get printer device type.
     */
    public String getDeviceType() {
        // The type comes from the highest-priority present adapter. A printer known only from the
        // database reports the type its record stores.
        String deviceType;
        if (mLanAdapter != null) {
            deviceType = "LOCAL_NETWORK";
        } else if (mWifiDirectAdapter != null) {
            deviceType = "WIFI_DIRECT";
        } else if (mUsbAdapter != null) {
            deviceType = "USB";
        } else if (mBleAdapter != null) {
            deviceType = "BTLE";
        } else if (mDatabaseAdapter != null) {
            deviceType = mDatabaseAdapter.getPspDeviceType();
        } else {
            deviceType = EMPTY_STRING;
        }
        return deviceType;
    }

    public String getDeviceId() {
        // Uses the same LAN, Wi-Fi Direct, USB, BLE, database order as the other getters and
        // returns null when there is no adapter.
        String id = null;
        if (mLanAdapter != null) {
            id = mLanAdapter.getDeviceId();
        } else if (mWifiDirectAdapter != null) {
            id = mWifiDirectAdapter.getDeviceId();
        } else if (mUsbAdapter != null) {
            id = mUsbAdapter.getDeviceId();
        } else if (mBleAdapter != null) {
            id = mBleAdapter.getDeviceId();
        } else if (mDatabaseAdapter != null) {
            id = mDatabaseAdapter.getDeviceId();
        }
        return id;
    }

    /**
     * Get printer model name.
     */
    public String getModelName() {
        // Only the first present adapter is consulted, even if it has no model, and a null result
        // becomes an empty string.
        String model = EMPTY_STRING;
        if (mLanAdapter != null) {
            model = mLanAdapter.getModel();
        } else if (mWifiDirectAdapter != null) {
            model = mWifiDirectAdapter.getModel();
        } else if (mUsbAdapter != null) {
            model = mUsbAdapter.getModel();
        } else if (mBleAdapter != null) {
            model = mBleAdapter.getModel();
        } else if (mDatabaseAdapter != null) {
            model = mDatabaseAdapter.getModel();
        }
        if(model == null) {
            model = EMPTY_STRING;
        }
        return model;
    }

    /**
     * Writes the name into every present adapter, so getModelName returns it whichever adapter
     * comes first.
     */
    void setModelName(String modelName) {
        if(mLanAdapter != null) {
            mLanAdapter.setModel(modelName);
        }
        if (mWifiDirectAdapter != null) {
            mWifiDirectAdapter.setModel(modelName);
        }
        if (mUsbAdapter != null) {
            mUsbAdapter.setModel(modelName);
        }
        if (mBleAdapter != null) {
            mBleAdapter.setModel(modelName);
        }
        if (mDatabaseAdapter != null) {
            mDatabaseAdapter.setModel(modelName);
        }
    }

    public String getHostName() {
        // Unlike getModelName, a null host name from the chosen adapter is returned as null.
        String hostName = EMPTY_STRING;
        if (mLanAdapter != null) {
            hostName = mLanAdapter.getHostName();
        } else if (mWifiDirectAdapter != null) {
            hostName = mWifiDirectAdapter.getHostName();
        } else if (mUsbAdapter != null) {
            hostName = mUsbAdapter.getHostName();
        } else if (mBleAdapter != null) {
            hostName = mBleAdapter.getHostName();
        } else if (mDatabaseAdapter != null) {
            hostName = mDatabaseAdapter.getHostName();
        }
        return hostName;
    }

    @NonNull
    public String getBonjourName() {
        // MPL printers take their name from the database record even when a LAN adapter exists. An
        // empty name falls back to the model name, which is never null, so @NonNull holds.
        String bonjourName = EMPTY_STRING;
        if (isMplPrinter()) {
            bonjourName = mDatabaseAdapter.getBonjourName();
        } else if (mLanAdapter != null) {
            bonjourName = mLanAdapter.getBonjourName();
        } else if (mDatabaseAdapter != null) {
            bonjourName = mDatabaseAdapter.getBonjourName();
        }
        if (TextUtils.isEmpty(bonjourName)) {
            bonjourName = getModelName();
        }
        return bonjourName;
    }

    public String getIp() {
        // For LAN and BLE, IPv4 is preferred over IPv6. Wi-Fi Direct yields the MAC address and
        // USB the USB address, so the result is not always an IP address. Database records supply
        // IPv4 only.
        String address = EMPTY_STRING;
        if (mLanAdapter != null) {
            String ipv4Address = mLanAdapter.getIp4Address();
            String ipv6Address = mLanAdapter.getIp6Address();
            if (!TextUtils.isEmpty(ipv4Address)) {
                address = ipv4Address;
            } else if (!TextUtils.isEmpty(ipv6Address)) {
                address = ipv6Address;
            }
        } else if (mWifiDirectAdapter != null) {
            address = mWifiDirectAdapter.getWiFiDirectMacAddress();
        } else if (mUsbAdapter != null) {
            address = mUsbAdapter.getUsbAddress();
        } else if (mBleAdapter != null) {
            String ipv4Address = mBleAdapter.getIp4Address();
            String ipv6Address = mBleAdapter.getIp6Address();
            if (!TextUtils.isEmpty(ipv4Address)) {
                address = ipv4Address;
            } else if (!TextUtils.isEmpty(ipv6Address)) {
                address = ipv6Address;
            }
        } else if (mDatabaseAdapter != null) {
            address = mDatabaseAdapter.getIp4Address();
        }
        return address;
    }

    /**
     * Only printers whose device type is LOCAL_NETWORK get a numeric address, computed lazily.
     * Because -1 also means not computed, an address that ipToLong rejects is recomputed on each
     * call.
     */
    public long getIpLong() {
        return (getDeviceType().equals("LOCAL_NETWORK")) ? (
                mIpLong == -1 ? generateIpLong() : mIpLong) : -1;
    }

    /**
     * Wi-Fi Direct and USB adapters are not consulted for the UUID.
     */
    public String getUuid() {
        String printerUuid = null;
        if (mLanAdapter != null) {
            printerUuid = mLanAdapter.getPrinterUuid();
        } else if (mBleAdapter != null) {
            printerUuid = mBleAdapter.getPrinterUuid();
        } else if (mDatabaseAdapter != null) {
            printerUuid = mDatabaseAdapter.getPrinterUuid();
        }
        return printerUuid;
    }

    /**
     * Tries the Wi-Fi Direct adapter, then BLE, then the database, and returns null when none
     * exists.
     */
    public String getWifiDirectMacAddress() {
        String wifiDirectMacAddress = null;
        if (mWifiDirectAdapter != null) {
            wifiDirectMacAddress = mWifiDirectAdapter.getWiFiDirectMacAddress();
        } else if (mBleAdapter != null) {
            wifiDirectMacAddress = mBleAdapter.getWiFiDirectMacAddress();
        } else if (mDatabaseAdapter != null) {
            wifiDirectMacAddress = mDatabaseAdapter.getWiFiDirectMacAddress();
        }
        return wifiDirectMacAddress;
    }

    private long generateIpLong() {
        // Caches the result in mIpLong.
        mIpLong = ipToLong(getIp());
        return mIpLong;
    }


    /**
     * Convert a dotted IPv4 address to a long, or -1 if it is not a valid IPv4 address.
     */
    private static long ipToLong(String addr) {
        final String[] addrArray = addr.split("\\.");
        long num = 0;
        try {
            if (addrArray.length == 4) {
                for (int i = 3; i >= 0; i--) {
                    long ip = Long.parseLong(addrArray[3 - i]);
                    if (ip > 255) return -1;
                    num |= ip << (i * 8);
                }
            } else {
                num = -1;
            }
        } catch (NumberFormatException nfe) {
            Timber.e(nfe, "Invalid IP: " + addr);
            num = -1;
        }
        return num;
    }

    public String getAlias() {
        return mAlias;
    }

    public String getLocation() {
        // Only LAN and database adapters hold a location, and the database is read only when there
        // is no LAN adapter.
        String location = EMPTY_STRING;
        if (mLanAdapter != null) {
            location = mLanAdapter.getLocation();
        } else if (mDatabaseAdapter != null) {
            location = mDatabaseAdapter.getLocation();
        }
        return location;
    }

    public String getWifiDirectModelName() {
        // Reads only the Wi-Fi Direct adapter and returns its model as is, without the
        // empty-string substitution used by getModelName.
        String model = EMPTY_STRING;
        if(mWifiDirectAdapter != null) {
            model = mWifiDirectAdapter.getModel();
        }
        return model;
    }

    public boolean needsAuth() {
        boolean needsAuthentication = false;
        // A LAN adapter whose answer is unknown (null) defers to the database adapter; with
        // neither adapter the result is false.
        if(mLanAdapter != null && (mLanAdapter.needsAuthentication() != null)) {
            needsAuthentication = mLanAdapter.needsAuthentication();
        } else if(mDatabaseAdapter != null) {
            needsAuthentication = mDatabaseAdapter.needsAuthentication();
        }
        return needsAuthentication;
    }

    public boolean getExpanded() {
        // Unboxes mExpanded, which starts as false.
        return mExpanded;
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    boolean removable() {
        // Printers marked recent or favourite are kept.
        return !isRecent() && !isFavorite();
    }

    public boolean isReachable() {
        return isUsb() || isWifiDirect();
    }

    boolean isUsb() {
        // USB counts only when there is no LAN or Wi-Fi Direct adapter; BLE and database adapters
        // are ignored.
        return mLanAdapter == null && mWifiDirectAdapter == null && mUsbAdapter != null;
    }

    private boolean isWifiDirect() {
        // Wi-Fi Direct counts only with no LAN and no USB adapter.
        return mLanAdapter == null && mWifiDirectAdapter != null && mUsbAdapter == null;
    }

    public long getStableId() {
        // Same value as hashCode, so it survives parcelling and does not change when adapters are
        // merged.
        return hashCode();
    }

    public int getRange() {
        // Range is known only through BLE.
        return mBleAdapter != null ? mBleAdapter.getRange() : BleAdapter.UNSUPPORTED;
    }
    
    boolean isInMplGroup(String groupName) {
        boolean result = false;
        // Exact, case-sensitive comparison with the stored group names; an empty or null name
        // never matches.
        if (!TextUtils.isEmpty(groupName)) {
            for (String name : getMplGroupNames()) {
                if (TextUtils.equals(name, groupName)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Get the security state of the printer
     * @return the security state, or EMPTY_STRING when there is none
     */
    @Deprecated
    public String getSecurityState() {
        String securityState = EMPTY_STRING;
        // The cached value wins. Otherwise the value is read from the LAN adapter, or else from
        // the database adapter, and then cached.
        if (!TextUtils.isEmpty(mSecurityState)) {
            securityState = mSecurityState;
        } else if (mLanAdapter != null && mLanAdapter.getSecurityState() != null) {
            securityState = mLanAdapter.getSecurityState();
            mSecurityState = securityState;
        } else if (mDatabaseAdapter != null) {
            securityState = mDatabaseAdapter.getSecurityState();
            mSecurityState = securityState;
        }
        return securityState;
    }

    /**
     * Determine if the security state is trusted or not
     * @return whether the printer is trusted or not
     */
    @Deprecated
    public boolean isSecurityTrusted() {
        if (TextUtils.isEmpty(mSecurityState) && mDatabaseAdapter != null) {
            mSecurityState = mDatabaseAdapter.getSecurityState();
        }
        // Trusted means exactly the ipps-trusted-connection-state value.
        return TextUtils.equals(mSecurityState, "ipps-trusted-connection-state");
    }

    @Deprecated
    public boolean isAuthSuccessful() {
        // Call only after setAuthSuccessful or a restored bundle has set the value, since unboxing
        // null throws NullPointerException.
        return mAuthSuccessful;
    }

    @Deprecated
    void setAuthSuccessful(boolean authSuccessful) {
        mAuthSuccessful = authSuccessful;
    }

    public boolean isResolved() {
        return mResolved;
    }

    public void setResolved(boolean resolved) {
        mResolved = resolved;
    }

    public boolean isDirectedDiscoveredPrinter() {
        boolean isDirectedDiscoveredDevice = false;
        // The LAN flag is used first; the database record is read only when there is no LAN
        // adapter.
        if (mLanAdapter != null) {
            isDirectedDiscoveredDevice = mLanAdapter.isDirectedDiscovered();
        } else if (mDatabaseAdapter != null) {
            isDirectedDiscoveredDevice = mDatabaseAdapter.isDirectedDiscovered();
        }
        return isDirectedDiscoveredDevice;
    }

    boolean isMplPrinter() {
        // The MPL flag lives only on the database adapter.
        return mDatabaseAdapter != null && mDatabaseAdapter.isMplDiscoveryPrinter();
    }

    public void setIsMplPrinter(boolean isMplPrinter) {
        // Has no effect without a database adapter; these setters do not create one.
        if (mDatabaseAdapter != null) {
            mDatabaseAdapter.setIsMplPrinter(isMplPrinter);
        }
    }

    public void setMplGroupNames(ArrayList<String> mplGroupNames) {
        if (mDatabaseAdapter != null) {
            mDatabaseAdapter.setMplGroupNames(mplGroupNames);
        }
    }

    @NonNull
    public ArrayList<String> getMplGroupNames() {
        // Returns a new list on each call, so callers can change it without touching the database
        // adapter's list. The list is empty when there is no database adapter.
        return mDatabaseAdapter != null ? new ArrayList<>(mDatabaseAdapter.getMplGroupNames()) : new ArrayList<String>();
    }

    /* Bonjour attributes */

    public String getResourcePath() {
        String resourcePath = null;
        // Read from LAN first and from the database only when there is no LAN adapter.
        if (mLanAdapter != null) {
            resourcePath = mLanAdapter.getResourcePath();
        } else if (mDatabaseAdapter != null) {
            resourcePath = mDatabaseAdapter.getResourcePath();
        }
        return resourcePath;
    }

    public ArrayList<String> getCommunicationPaths() {
        ArrayList<String> communicationPaths = null;
        if (mLanAdapter != null) {
            communicationPaths = mLanAdapter.getCommunicationPaths();
        }
        // Falls back to the database paths when the LAN list is missing or empty.
        if ((communicationPaths == null || communicationPaths.size() == 0) && mDatabaseAdapter != null) {
            communicationPaths = mDatabaseAdapter.getCommunicationPaths();
        }
        return communicationPaths;
    }

    public int getPort() {
        // -1 means that neither a LAN nor a database adapter exists.
        int portNumber = -1;
        if (mLanAdapter != null) {
            portNumber = mLanAdapter.getPort();
        } else if (mDatabaseAdapter != null) {
            portNumber = mDatabaseAdapter.getPort();
        }
        return portNumber;
    }

    public boolean isWiFiDirectOnly() {
        // Same condition as isWifiDirect, exposed publicly.
        return mWifiDirectAdapter != null && mLanAdapter == null && mUsbAdapter == null;
    }


    boolean isRecommendedPrinter() {
        // Recommended means resolved and recent, or USB-only whatever the other state.
        return (isResolved() && isRecent()) || isUsb();
    }

    void setTopRecommended() {
        // Nothing in this class clears the flag again on an instance.
        mTopRecommended = true;
    }

    boolean isTopRecommended() {
        return mTopRecommended;
    }
}
