/*
 * Reports whether the device's default Bluetooth adapter is on, and asks it to turn on. Both
 * methods return false when the device has no adapter.
 */
package hp.enterprise.print.ble;

import android.bluetooth.BluetoothAdapter;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BluetoothAdapterWrapper{

    @Inject
    public BluetoothAdapterWrapper() {
    }

    public boolean isBluetoothAdapterEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        boolean isEnabled = adapter != null && adapter.isEnabled();
        return isEnabled;
    }

    public boolean enableBluetoothAdapter() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // enable() only reports whether the request to turn on was accepted, so a true result does
        // not mean the adapter is already on.
        boolean isSuccessful = adapter != null && adapter.enable();
        return isSuccessful;
    }
}
