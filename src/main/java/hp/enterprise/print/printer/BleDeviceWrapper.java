/*
 * Copies a BLE discovery result into plain fields once, at construction, so later reads do not
 * touch the BleDevice again. Each getter returns a stored value, and nothing in the class changes
 * the fields afterwards.
 */
package hp.enterprise.print.printer;

import com.hp.blediscover.BleDevice;

public class BleDeviceWrapper {

    private String mModel;
    private String mWiFiDirectMAC;
    private String mAddress;
    private boolean mActive;
    private boolean mNearby;
    private double mDistance;

    // Wi-Fi info reported by the device, if available
    private String mDeviceUuid;
    private String mIpv4Address;
    private String mIpv6Address;

    public BleDeviceWrapper(BleDevice bleDevice)
    {
        mModel= bleDevice.getDevice().getName();
        mAddress = bleDevice.getDevice().getAddress();
        mNearby = bleDevice.isNear();
        mWiFiDirectMAC = bleDevice.getStringExtra("wifiDirectMac");
        mDeviceUuid = bleDevice.getStringExtra("mdnsId");
        // Prefers the "wifiIpv4" extra and falls back to "ipv4" only when the former is null, so
        // an empty "wifiIpv4" string still wins over a filled "ipv4".
        if (bleDevice.getStringExtra("wifiIpv4") == null) {
            mIpv4Address = bleDevice.getStringExtra("ipv4");
        } else {
            mIpv4Address = bleDevice.getStringExtra("wifiIpv4");
        }
        mIpv6Address = bleDevice.getStringExtra("ipv6");
        mDistance = bleDevice.getDistance();
        // Set true for every wrapper, and nothing in this class sets it false.
        mActive=true;
    }


    public String getIpv4Address() {
        return mIpv4Address;
    }

    public String getDeviceUuid() {
        return mDeviceUuid;
    }

    public String getModel() {
        return mModel;
    }

    public String getWiFiDirectMAC() {
        return mWiFiDirectMAC;
    }

    public String getIpv6Address() {
        return mIpv6Address;
    }

    public String getAddress() {
        return mAddress;
    }

    public boolean isActive() {
        return mActive;
    }

    public boolean isNearby() {
        return mNearby;
    }

    public double getDistance() {
        return mDistance;
    }
}
