/*
 * Represents a printer found over Bluetooth Low Energy, adding its BLE address, the active and
 * nearby flags and an estimated distance to the shared printer fields. It is built either from a
 * BleDeviceWrapper or, through fromBundle, from a Bundle written by toBundle, and both Bundle
 * paths extend the base class's keys. Adapters are matched by UUID, then Wi-Fi Direct MAC, then
 * BLE address, and updateAdapter layers the BLE fields on top of the base merge.
 */
package hp.enterprise.print.printer;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.Objects;

public class BleAdapter extends BaseAdapter{

    private String mAddress;
    private Boolean mNearby;
    private Boolean mActive;
    private double mDistance;

    /**
     * Range codes; getRange returns the first three.
     */
    public static final int NEAR = 0;
    public static final int FAR = 1;
    public static final int OUT_OF_RANGE = 2;
    public static final int UNSUPPORTED = 3;

    private static final String ADDRESS = "address";
    /**
     * The same key string the base class uses for the Wi-Fi Direct MAC, so this value is read and
     * written under a single key either way.
     */
    private static final String WIFI_DIRECT_MAC = "wifi-direct-mac-address";
    private static final String IS_ACTIVE = "is-active";
    private static final String IS_NEARBY = "is-nearby";
    private static final String DISTANCE = "distance";

    public BleAdapter(BleDeviceWrapper wrapper) {
        mModel = wrapper.getModel();
        mAddress = wrapper.getAddress();
        mNearby = wrapper.isNearby();
        mWiFiDirectMacAddress = wrapper.getWiFiDirectMAC();
        mPrinterUuid = wrapper.getDeviceUuid();
        mIpv4Address = wrapper.getIpv4Address();
        mIpv6Address = wrapper.getIpv6Address();
        mActive = wrapper.isActive();
        mDistance = wrapper.getDistance();
    }

    private BleAdapter(Bundle bundle) {
        super(bundle);
        if (bundle != null) {
            if (bundle.containsKey(ADDRESS)) {
                this.mAddress = bundle.getString(ADDRESS);
            }

            if (bundle.containsKey(WIFI_DIRECT_MAC)) {
                this.mWiFiDirectMacAddress = bundle.getString(WIFI_DIRECT_MAC);
            }

            if (bundle.containsKey(IS_ACTIVE)) {
                this.mActive = bundle.getBoolean(IS_ACTIVE);
            }

            if (bundle.containsKey(IS_NEARBY)) {
                this.mNearby = bundle.getBoolean(IS_NEARBY);
            }

            if (bundle.containsKey(DISTANCE)) {
                this.mDistance = bundle.getDouble(DISTANCE);
            }
        }
    }

    @Override
    Bundle toBundle() {
        Bundle bundle = super.toBundle();
        if (!TextUtils.isEmpty(mAddress)) {
            bundle.putString(ADDRESS, mAddress);
        }
        if (!TextUtils.isEmpty(mWiFiDirectMacAddress)) {
            bundle.putString(WIFI_DIRECT_MAC, mWiFiDirectMacAddress);
        }
        if (mActive != null) {
            bundle.putBoolean(IS_ACTIVE, mActive);
        }
        if (mNearby != null) {
            bundle.putBoolean(IS_NEARBY, mNearby);
        }
        // Distance is written even when it is 0, so a restored adapter always carries the sender's
        // distance.
        bundle.putDouble(DISTANCE, mDistance);
        return bundle;
    }

    /**
     * A null bundle gives null, not an empty adapter.
     */
    static BleAdapter fromBundle(Bundle bundle) {
        if (bundle != null) {
            return new BleAdapter(bundle);
        } else {
            return null;
        }
    }

    /**
     * Tries identifiers from most to least specific, ignoring case. UUIDs come first when both
     * sides have one, so "ab12" equals "AB12". Next come Wi-Fi Direct MACs, then BLE addresses
     * when the other side is also a BleAdapter with one. Otherwise the base device-id order
     * decides.
     */
    @Override
    protected int compareToAdapter(@NonNull BaseAdapter otherBaseAdapter) {
        if (this == otherBaseAdapter) {
            return 0;
        } else if (canCompareUuids(otherBaseAdapter)) {
            return mPrinterUuid.compareToIgnoreCase(otherBaseAdapter.getPrinterUuid());
        } else if (canCompareWiFiDirectMacAddresses(otherBaseAdapter)) {
            return mWiFiDirectMacAddress.compareToIgnoreCase(otherBaseAdapter.getWiFiDirectMacAddress());
        } else if (!(otherBaseAdapter instanceof BleAdapter) || TextUtils.isEmpty(mAddress) || TextUtils.isEmpty(((BleAdapter) otherBaseAdapter).mAddress)) {
            return super.compareToAdapter(otherBaseAdapter);
        } else {
            return mAddress.compareToIgnoreCase(((BleAdapter) otherBaseAdapter).mAddress);
        }
    }

    /**
     * Active and nearby gives NEAR, active alone gives FAR, and inactive gives OUT_OF_RANGE.
     * mActive, and mNearby when active, must be non-null, or unboxing throws a
     * NullPointerException.
     */
    int getRange()
    {
        if (mActive)
        {
            return mNearby ? NEAR : FAR;
        }
        else
        {
            return OUT_OF_RANGE;
        }
    }

    /**
     * Hashes the BLE address alone; a null address hashes to 0.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(getAddress());
    }

    private String getAddress() {
        return mAddress;
    }

    /**
     * Unboxes mActive, so it needs a known value.
     */
    protected boolean isActive() {
        return mActive;
    }

    public void isActive(boolean val) {
        mActive = val;
    }

    private double getDistance() {
        return mDistance;
    }

    /**
     * Overloads rather than overrides the base merge, so it runs only when the argument's static
     * type is BleAdapter. It runs the base merge first, then merges the BLE fields.
     */
    boolean updateAdapter(BleAdapter adapter) {
        boolean printerUpdated = super.updateAdapter(adapter);

        if (TextUtils.isEmpty(mAddress) &&
                !TextUtils.equals(mAddress, adapter.getAddress())) {
            mAddress = adapter.getAddress();
            printerUpdated |= true;
        }

        if (TextUtils.isEmpty(mWiFiDirectMacAddress) &&
                !TextUtils.equals(mWiFiDirectMacAddress, adapter.getWiFiDirectMacAddress())) {
            mWiFiDirectMacAddress = adapter.getWiFiDirectMacAddress();
            printerUpdated |= true;
        }

        // The nearby flag is taken only from a reading with a positive distance; an incoming
        // distance of 0 leaves it alone.
        if (mNearby != adapter.mNearby &&
                adapter.getDistance() > 0)
        {
            mNearby = adapter.mNearby;
            printerUpdated |= true;
        }

        // Small jitter is ignored: 3.0 to 3.8 keeps 3.0, while 3.0 to 4.5 takes 4.5.
        if (mDistance != adapter.getDistance() &&
                Math.abs(mDistance - adapter.getDistance()) > 1)
        {
            mDistance = adapter.getDistance();
            printerUpdated |= true;
        }

        // Activity always follows the incoming adapter when the two differ.
        if (mActive != adapter.mActive)
        {
            mActive = adapter.mActive;
            printerUpdated |= true;
        }

        return printerUpdated;
    }

    @Override
    public String getAdapterType() {
        return ADAPTER_TYPE_BTLE;
    }
}
