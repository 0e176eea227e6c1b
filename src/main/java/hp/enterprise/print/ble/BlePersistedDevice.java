package hp.enterprise.print.ble;

import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.format.DateTimeParseException;

/**
 * The network details a BLE query returned for one device, with the time they were last
 * refreshed. The date is stored as an ISO-8601 instant string (as Instant.toString() writes it).
 */
public class BlePersistedDevice {
    private final String mPublicAddress;
    private String mDeviceUuid;
    private String mP2pDeviceId;
    private String mIpv4;
    private String mIpv6;
    private String mWifiInfrastructureSsid;
    private String mWifiInfrastructureIpv4;
    private String mWifiInfrastructureIpv6;
    private String mDateModified;

    /**
     * A new record with only the address: no data and no date, so it needs a query.
     */
    public BlePersistedDevice(String publicAddress) {
        mPublicAddress = publicAddress;
    }

    public BlePersistedDevice(String publicAddress, String deviceUuid, String p2pDeviceId, String ipv4, String ipv6,
                              String wifiSsid, String wifiIpv4, String wifiIpv6, String dateModified) {
        mPublicAddress = publicAddress;
        mDeviceUuid = deviceUuid;
        mP2pDeviceId = p2pDeviceId;
        mIpv4 = ipv4;
        mIpv6 = ipv6;
        mWifiInfrastructureSsid = wifiSsid;
        mWifiInfrastructureIpv4 = wifiIpv4;
        mWifiInfrastructureIpv6 = wifiIpv6;
        mDateModified = dateModified;
    }

    public String getPublicAddress() {
        return mPublicAddress;
    }

    public String getDeviceUUID() {
        return mDeviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        mDeviceUuid = deviceUuid;
    }

    public String getP2PDeviceId() {
        return mP2pDeviceId;
    }

    public void setP2pDeviceId(String p2pDeviceId) {
        mP2pDeviceId = p2pDeviceId;
    }

    public String getIPV4() {
        return mIpv4;
    }

    public void setIPV4(String ipv4) {
        mIpv4 = ipv4;
    }

    public String getIPV6() {
        return mIpv6;
    }

    public void setIPV6(String ipv6) {
        mIpv6 = ipv6;
    }

    public String getWifiInfrastructureSSID() {
        return mWifiInfrastructureSsid;
    }

    public void setWifiInfrastructureSSID(String ssid) {
        mWifiInfrastructureSsid = ssid;
    }

    public String getWifiInfrastructureIPV4() {
        return mWifiInfrastructureIpv4;
    }

    public void setWifiInfrastructureIPV4(String ipv4) {
        mWifiInfrastructureIpv4 = ipv4;
    }

    public String getWifiInfrastructureIPV6() {
        return mWifiInfrastructureIpv6;
    }

    public void setWifiInfrastructureIPV6(String ipv6) {
        mWifiInfrastructureIpv6 = ipv6;
    }

    public String getDateLastModified() {
        return mDateModified;
    }

    /**
     * Sets the date to now.
     */
    public void updateDateLastModified() {
        mDateModified = Instant.now().toString();
    }

    /**
     * True when every queried field holds a value.
     */
    public boolean isAllDataPersisted() {
        return mDeviceUuid != null && mP2pDeviceId != null && mIpv4 != null && mIpv6 != null
                && mWifiInfrastructureSsid != null && mWifiInfrastructureIpv4 != null
                && mWifiInfrastructureIpv6 != null;
    }

    /**
     * True when the data is older than the given number of hours, or has no readable date.
     */
    public boolean needsDataRefresh(long hours) {
        if (mDateModified == null) {
            return true;
        }
        try {
            return Instant.parse(mDateModified).plus(Duration.ofHours(hours)).isBefore(Instant.now());
        } catch (DateTimeParseException e) {
            return true;
        }
    }
}
