/*
 * USB variant of BaseAdapter. It is built from the discovered model, device path and identifier,
 * or restored from a bundle, where fromBundle maps null to null. getAdapterType reports USB.
 */
package hp.enterprise.print.printer;

import android.os.Bundle;

class UsbAdapter extends BaseAdapter {

    UsbAdapter(String model, String usbAddress, String deviceId) {
        super();
        mModel = model;
        mUsbAddress = usbAddress;
        mDeviceId = deviceId;
    }

    @SuppressWarnings("WeakerAccess")
    private UsbAdapter(Bundle adapterBundle) {
        super(adapterBundle);
    }

    static UsbAdapter fromBundle(final Bundle adapterBundle) {
        return adapterBundle != null ? new UsbAdapter(adapterBundle) : null;
    }

    @Override
    public String getAdapterType() {
        return "USB";
    }
}
