/*
 * Wi-Fi Direct variant of BaseAdapter that carries the peer MAC address. It is built from
 * discovery fields or restored from a bundle, where fromBundle maps null to null. updateAdapter
 * merges base fields and then the MAC address. compareToAdapter orders adapters by MAC when it
 * can, so the same peer found twice compares equal.
 */
package hp.enterprise.print.printer;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

class WifiDirectAdapter extends BaseAdapter {

    WifiDirectAdapter(String model, String macAddress, String deviceId) {
        super();
        mModel = model;
        mWiFiDirectMacAddress = macAddress;
        mDeviceId = deviceId;
    }

    @SuppressWarnings("WeakerAccess")
    private WifiDirectAdapter(Bundle adapterBundle) {
        super(adapterBundle);
    }

    static WifiDirectAdapter fromBundle(final Bundle adapterBundle) {
        return adapterBundle != null ? new WifiDirectAdapter(adapterBundle) : null;
    }

    @Override
    public String getAdapterType() {
        return "WIFI_DIRECT";
    }

    /**
     * Takes the other adapter's MAC whenever it differs from ours, so a null incoming MAC clears
     * ours. An update is reported only when the MAC actually changes.
     */
    boolean updateAdapter(final WifiDirectAdapter wifiDirectAdapter) {
        boolean isUpdated = super.updateAdapter(wifiDirectAdapter);
        if (!TextUtils.equals(mWiFiDirectMacAddress, wifiDirectAdapter.getWiFiDirectMacAddress())) {
            mWiFiDirectMacAddress = wifiDirectAdapter.getWiFiDirectMacAddress();
            isUpdated = true;
        }
        return isUpdated;
    }

    /**
     * Identity returns 0 at once. When canCompareWiFiDirectMacAddresses allows it, adapters are
     * ordered by MAC ignoring case, so AA:BB:CC:DD:EE:FF and aa:bb:cc:dd:ee:ff compare as 0.
     * Otherwise the base comparison decides.
     */
    @Override
    protected int compareToAdapter(@NonNull final BaseAdapter otherBaseAdapter) {
        if (this == otherBaseAdapter) {
            return 0;
        }

        if (canCompareWiFiDirectMacAddresses(otherBaseAdapter))
            return mWiFiDirectMacAddress.compareToIgnoreCase(otherBaseAdapter.getWiFiDirectMacAddress());
        return super.compareToAdapter(otherBaseAdapter);
    }
}
