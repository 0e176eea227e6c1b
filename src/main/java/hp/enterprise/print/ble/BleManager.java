package hp.enterprise.print.ble;

import android.content.Context;

import com.hp.blediscover.BleDevice;
import com.hp.blediscover.BleDiscovery;
import com.hp.blediscover.BleError;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import hp.enterprise.print.common.Constants;
import hp.enterprise.print.eventing.BusStop;
import hp.enterprise.print.eventing.IBleCallback;
import hp.enterprise.print.eventing.events.BleErrorsStatusRequestEvent;
import hp.enterprise.print.eventing.events.BleMissingPermissionsErrorEvent;
import hp.enterprise.print.eventing.events.BluetoothDisabledErrorEvent;
import hp.enterprise.print.printer.BleAdapter;
import hp.enterprise.print.printer.BleDeviceWrapper;
import hp.enterprise.print.util.SharedPreferencesWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

/**
 * Joins BLE discovery to the printer list. While registered it runs BleDiscovery; each device
 * report becomes one set of BleAdapters for IBleCallback.bleStatusUpdate, in which a device missing
 * since the previous report appears once more, marked inactive. Discovery errors are posted on the
 * bus as BluetoothDisabledErrorEvent or BleMissingPermissionsErrorEvent, unless the user has
 * disabled BLE messaging; BleErrorsStatusRequestEvent re-posts the current errors.
 */
@Singleton
public class BleManager extends BusStop implements BleDiscovery.Listener {

    private final BleDiscovery mBleDiscovery;
    private final Context mContext;
    private final SharedPreferencesWrapper mSharedPreferencesWrapper;
    private final IBleCallback mBleCallback;

    /**
     * Devices of the last report, by Bluetooth address.
     */
    private final Map<String, BleDevice> mDevices = new HashMap<>();
    private final List<BleError> mErrors = new ArrayList<>();

    @Inject
    public BleManager(Bus bus, BleDiscovery bleDiscovery, Context context,
                      SharedPreferencesWrapper sharedPreferencesWrapper, IBleCallback bleCallback) {
        super(bus);
        mBleDiscovery = bleDiscovery;
        mContext = context;
        mSharedPreferencesWrapper = sharedPreferencesWrapper;
        mBleCallback = bleCallback;
    }

    @Override
    public void register() {
        super.register();
        mBleDiscovery.startDiscovery(this);
    }

    @Override
    public void unregister() {
        mBleDiscovery.stopDiscovery();
        super.unregister();
    }

    @Override
    public void onDevices(List<BleDevice> devices) {
        final Map<String, BleDevice> current = new HashMap<>();
        final Set<BleAdapter> adapters = new HashSet<>();

        for (BleDevice device : devices) {
            current.put(device.getDevice().getAddress(), device);
            adapters.add(new BleAdapter(new BleDeviceWrapper(device)));
        }

        // A device reported last time but not now is out of range.
        for (Map.Entry<String, BleDevice> entry : mDevices.entrySet()) {
            if (!current.containsKey(entry.getKey())) {
                BleAdapter gone = new BleAdapter(new BleDeviceWrapper(entry.getValue()));
                gone.isActive(false);
                adapters.add(gone);
            }
        }

        mDevices.clear();
        mDevices.putAll(current);

        Timber.d("BLE devices: %d reported, %d adapters", devices.size(), adapters.size());
        mBleCallback.bleStatusUpdate(adapters);
    }

    @Override
    public void onErrors(List<BleError> errors) {
        // The service reuses its list, so a copy is kept.
        mErrors.clear();
        mErrors.addAll(errors);
        postErrors();
    }

    @Subscribe
    public void handleBleErrorsStatusRequestEvent(BleErrorsStatusRequestEvent event) {
        postErrors();
    }

    private void postErrors() {
        if (mSharedPreferencesWrapper.getBoolean(mContext, Constants.LAUNCH_PREFERENCE_FILE,
                Constants.HAS_DISABLED_BLUETOOTH_MESSAGING, false)) {
            return;
        }

        for (BleError error : mErrors) {
            switch (error.getType()) {
                case BleError.ERROR_BLUETOOTH_DISABLED:
                    mBus.post(new BluetoothDisabledErrorEvent());
                    break;
                case BleError.ERROR_MISSING_PERMISSIONS:
                    mBus.post(new BleMissingPermissionsErrorEvent());
                    break;
                default:
                    Timber.d("BLE error not posted: %s", error);
                    break;
            }
        }
    }
}
