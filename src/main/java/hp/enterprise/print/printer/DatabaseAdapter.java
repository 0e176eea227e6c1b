/*
 * Holds printer data read from a saved-printer store, adding a printer UUID, a Wi-Fi Direct MAC, a
 * device type, an MPL-discovery flag and MPL group names to BaseAdapter. It reads two Bundle
 * layouts. The package-private constructor reads the store's own keys, such as "IsFavorite" and
 * "Printer_ID". fromBundle reads the hyphenated keys that toBundle writes, so toBundle and
 * fromBundle pair up. updateAdapter merges another adapter into this one and reports whether
 * anything changed, while compareToAdapter orders adapters by UUID, then by Wi-Fi Direct MAC, then
 * by the base comparison.
 */
package hp.enterprise.print.printer;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.ArraySet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DatabaseAdapter extends BaseAdapter {

    private static final String PRINTER_UUID =
            "printer-uuid";
    private static final String WIFI_DIRECT_MAC =
            "wifi-direct-mac-address";
    private static final String PSP_DEVICE_TYPE =
            "psp-device-type";
    private static final String IS_MPL_DISCOVERY_PRINTER =
            "is-mpl-discovery-printer";
    static final String MPL_GROUP_NAMES =
            "mpl-group-names";

    /**
     * Tri-state: null means no source gave a value, so toBundle writes it only when it is non-null
     * and isMplDiscoveryPrinter reads null as false.
     */
    private Boolean mIsMplDiscoveryPrinter;

    private String mPspDeviceType;

    private final ArrayList<String> mMplGroupNames = new ArrayList<>();

    private DatabaseAdapter() {
    }

    // The int parameter only sets this constructor apart from DatabaseAdapter(Bundle)
    private DatabaseAdapter(Bundle bundle, int swichup) {

        // The base class gets the bundle first; the keys below are the ones toBundle in this class
        // adds on top of the base bundle.
        super(bundle);

        if (bundle != null) {

            if (bundle.containsKey(PSP_DEVICE_TYPE)) {

                mPspDeviceType = bundle.getString(PSP_DEVICE_TYPE);
            }

            if (bundle.containsKey(PRINTER_UUID)) {

                mPrinterUuid = bundle.getString(PRINTER_UUID);
            }

            if (bundle.containsKey(WIFI_DIRECT_MAC)) {

                mWiFiDirectMacAddress = bundle.getString(WIFI_DIRECT_MAC);
            }

            if (bundle.containsKey(IS_MPL_DISCOVERY_PRINTER)) {

                mIsMplDiscoveryPrinter = bundle.getBoolean(IS_MPL_DISCOVERY_PRINTER);
            }

            if (bundle.containsKey(MPL_GROUP_NAMES)) {

                setMplGroupNames(bundle.getStringArrayList(MPL_GROUP_NAMES));
            }
        }
    }

    DatabaseAdapter(Bundle databaseAdapterBundle) {

        // Unlike the private constructor, the bundle is not passed to super, so every field is
        // read by hand from the store's key names.
        this();

        if (databaseAdapterBundle != null) {
            mIsFavorite = databaseAdapterBundle.getBoolean("IsFavorite");
            mIsRecent = databaseAdapterBundle.getBoolean("IsRecent");
            mRecentTimeUpdatedAt = databaseAdapterBundle.getString("RecentsUpdatedAt");
            mDeviceId = databaseAdapterBundle.getString("PSPDeviceIdentifier");
            mBonjourName = databaseAdapterBundle.getString("BonjourName");
            mIpv4Address = databaseAdapterBundle.getString("IP");
            mHostName = databaseAdapterBundle.getString("HostName");
            mModel = databaseAdapterBundle.getString("ModelName");
            mLocation = databaseAdapterBundle.getString("Location");

            mNeedsAuthentication = databaseAdapterBundle.getBoolean("NeedsAuth");
            mBonjourName = databaseAdapterBundle.getString("BonjourName");
            mPrinterUuid = databaseAdapterBundle.getString("Printer_ID");
            mWiFiDirectMacAddress = databaseAdapterBundle.getString("WiFiDirectMacAddress");
            mPspDeviceType = databaseAdapterBundle.getString("DeviceType");
            mSecurityState = databaseAdapterBundle.getString("SecurityState");
            mResourcePath = databaseAdapterBundle.getString("ResourcePath");

            // Missing keys fall back to Bundle defaults: false for booleans, 0 for this port, and
            // null for strings and lists.
            mPort = databaseAdapterBundle.getInt("PrinterPort");
            mIconUrls = getIconUrls(databaseAdapterBundle.getStringArrayList("IconUrl"));
            mCommunicationPaths = databaseAdapterBundle.getStringArrayList("CommunicationPaths");
            mResourcePath = databaseAdapterBundle.getString("ResourcePath");

            // Guarded with containsKey so an absent key leaves the field as it was instead of
            // forcing false.
            if (databaseAdapterBundle.containsKey("supportsColor")) {

                mSupportsColor = databaseAdapterBundle.getBoolean("supportsColor");
            }

            if (databaseAdapterBundle.containsKey("supportsDuplex")) {

                mSupportsDuplex = databaseAdapterBundle.getBoolean("supportsDuplex");
            }

            // getBoolean gives false when the key is absent, so after this line the Boolean is
            // non-null on this constructor path.
            mIsMplDiscoveryPrinter = databaseAdapterBundle.getBoolean("mplDiscoveryPrinter");

            // A full group list wins; otherwise a single "directedDiscoveryName" becomes a
            // one-element list, e.g. "Lab" gives [Lab].
            if (databaseAdapterBundle.containsKey(MPL_GROUP_NAMES)) {

                setMplGroupNames(databaseAdapterBundle.getStringArrayList(MPL_GROUP_NAMES));

            } else if (databaseAdapterBundle.containsKey("directedDiscoveryName")) {

                mMplGroupNames.add(databaseAdapterBundle.getString("directedDiscoveryName"));
            }

            // An explicit flag wins; without it, an MPL-discovery printer counts as
            // directed-discovered, and any other printer keeps the field's prior value.
            if (databaseAdapterBundle.containsKey("directed-discovered-printer")) {

                mDirectedDiscoveryPrinter = databaseAdapterBundle.getBoolean("directed-discovered-printer");

            } else if (mIsMplDiscoveryPrinter) {

                mDirectedDiscoveryPrinter = true;
            }
        }
    }

    /**
     * Returns null for a null list, otherwise a set of the URLs with duplicates dropped;
     * android.util.ArraySet exists only from API 23 (M), so older versions get a HashSet.
     */
    private Set<String> getIconUrls(ArrayList<String> arrayList) {

        Set<String> result = null;

        if (arrayList != null) {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                result = new HashSet<>();

            } else {

                result = new ArraySet<>();
            }

            result.addAll(arrayList);
        }

        return result;
    }

    @Override
    Bundle toBundle() {

        // Adds only non-empty or non-null subclass values to the base bundle, so fromBundle on the
        // result leaves the absent fields at their defaults.
        Bundle bundle = super.toBundle();

        if (!TextUtils.isEmpty(mPspDeviceType)) {

            bundle.putString(PSP_DEVICE_TYPE, mPspDeviceType);
        }

        if (!TextUtils.isEmpty(mPrinterUuid)) {

            bundle.putString(PRINTER_UUID, mPrinterUuid);
        }

        if (!TextUtils.isEmpty(mWiFiDirectMacAddress)) {

            bundle.putString(WIFI_DIRECT_MAC, mWiFiDirectMacAddress);
        }

        if (!mMplGroupNames.isEmpty()) {

            bundle.putStringArrayList(MPL_GROUP_NAMES, mMplGroupNames);
        }

        if (mIsMplDiscoveryPrinter != null) {

            bundle.putBoolean(IS_MPL_DISCOVERY_PRINTER, mIsMplDiscoveryPrinter);
        }

        return bundle;
    }

    /**
     * The int 1 picks the private constructor that reads toBundle's keys rather than the store
     * keys.
     */
    static DatabaseAdapter fromBundle(Bundle bundle) {

        return bundle != null ? new DatabaseAdapter(bundle, 1) : null;
    }

    String getPspDeviceType() {

        return mPspDeviceType;
    }

    void setRecent(boolean isRecent) {

        mIsRecent = isRecent;
    }

    void setFavorite(boolean isFavorite) {

        mIsFavorite = isFavorite;
    }

    void setRecentTimeUpdatedAt(String recentTimeUpdatedAt) {

        mRecentTimeUpdatedAt = recentTimeUpdatedAt;
    }

    protected boolean isMplDiscoveryPrinter() {

        // A null value, meaning never set, reads as false.
        return mIsMplDiscoveryPrinter != null ? mIsMplDiscoveryPrinter : false;
    }

    protected void setIsMplPrinter(boolean value) {

        mIsMplDiscoveryPrinter = value;
    }

    protected @NonNull ArrayList<String> getMplGroupNames() {

        return mMplGroupNames;
    }

    protected void setMplGroupNames(ArrayList<String> groupNames) {

        // Clears, then copies, so the field keeps its identity; groupNames must not be this
        // object's own list, or the clear would empty it before addAll reads it.
        mMplGroupNames.clear();

        mMplGroupNames.addAll(groupNames);
    }

    /**
     * Runs the base merge, then pulls in the other adapter's fields and returns true if any
     * changed. The UUID and the MAC are copied whenever ours is null or differs, even when the
     * other value is null. Group names are taken only when the other list is non-empty and differs
     * regardless of order. The MPL flag only moves from false to true.
     */
    boolean updateAdapter(DatabaseAdapter databaseAdapter) {

        boolean isUpdated = super.updateAdapter(databaseAdapter);

        if (mPrinterUuid == null ||

                !TextUtils.equals(mPrinterUuid, databaseAdapter.getPrinterUuid())) {

            mPrinterUuid = databaseAdapter.getPrinterUuid();

            // When ours is null this reports a change even if the other value is also null: both
            // null still returns true.
            isUpdated |= true;
        }

        if (mWiFiDirectMacAddress == null ||

                !TextUtils.equals(mWiFiDirectMacAddress, databaseAdapter.getWiFiDirectMacAddress())) {

            mWiFiDirectMacAddress = databaseAdapter.getWiFiDirectMacAddress();

            isUpdated |= true;
        }

        if (!databaseAdapter.getMplGroupNames().isEmpty() &&

                !isTwoArrayListsWithSameValues(getMplGroupNames(), databaseAdapter.getMplGroupNames())) {

            setMplGroupNames(databaseAdapter.getMplGroupNames());

            isUpdated = true;
        }

        if (databaseAdapter.isMplDiscoveryPrinter() && !isMplDiscoveryPrinter()) {

            mIsMplDiscoveryPrinter = databaseAdapter.isMplDiscoveryPrinter();

            isUpdated = true;
        }

        return isUpdated;
    }

    /**
     * Compares without regard to order but counts duplicates, using sorted copies: [b, a] matches
     * [a, b], while [a, a, b] does not match [a, b, b]. Two nulls match; one null does not.
     */
    private boolean isTwoArrayListsWithSameValues(List<String> list1, List<String> list2) {

        boolean result = true;

        if (list1 == null && list2 == null) {

            ;

        } else if ((list1 == null && list2 != null) || (list1 != null && list2 == null) ||

                (list1.size() != list2.size())) {

            result = false;

        } else {

            // Sorts copies so the callers' lists keep their own order.
            List<String> tempList1 = new ArrayList<>(list1);

            List<String> tempList2 = new ArrayList<>(list2);

            Collections.sort(tempList1);

            Collections.sort(tempList2);

            result = tempList1.equals(tempList2);
        }

        return result;
    }

    /**
     * Uses the UUID, ignoring case, when canCompareUuids allows; otherwise the Wi-Fi Direct MAC
     * when canCompareWiFiDirectMacAddresses allows; otherwise the base result. The same instance
     * gives 0, and "ABC" against "abc" also gives 0.
     */
    @Override
    protected int compareToAdapter(@NonNull BaseAdapter baseAdapter) {

        int compareTo = 0;

        if (this == baseAdapter) {

            ;

        } else if (canCompareUuids(baseAdapter)) {

            compareTo = mPrinterUuid.compareToIgnoreCase(baseAdapter.getPrinterUuid());

        } else if (canCompareWiFiDirectMacAddresses(baseAdapter)) {

            compareTo = mWiFiDirectMacAddress.compareToIgnoreCase(baseAdapter.getWiFiDirectMacAddress());

        } else {

            compareTo = super.compareToAdapter(baseAdapter);
        }

        return compareTo;
    }

    @Override
    public String getAdapterType() {

        // A fixed tag that sets this adapter kind apart from LanAdapter's "LOCAL_NETWORK".
        return "DATABASE";
    }
}
