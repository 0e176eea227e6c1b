package hp.enterprise.print.ble;

/**
 * Stores what BLE queries learned about a device, keyed by its public broadcast address.
 */
public interface BleIPersistenceHelper {
    void saveDevice(BlePersistedDevice device);

    /**
     * @return the stored device, or null when none is stored under this address.
     */
    BlePersistedDevice getDevice(String publicAddress);
}
