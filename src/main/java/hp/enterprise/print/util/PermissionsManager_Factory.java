/*
 * Builds PermissionsManager objects for dependency injection. It holds one provider for each
 * constructor argument and pulls a value from each on every get() call. The static create method
 * simply wraps the two providers in a new factory.
 */
package hp.enterprise.print.util;

import dagger.internal.Factory;

import hp.enterprise.print.ble.BluetoothAdapterWrapper;

import javax.inject.Provider;

public final class PermissionsManager_Factory implements Factory<PermissionsManager> {
  private final Provider<BluetoothAdapterWrapper> bluetoothAdapterWrapperProvider;

  private final Provider<SharedPreferencesWrapper> sharedPreferencesWrapperProvider;

  public PermissionsManager_Factory(
      Provider<BluetoothAdapterWrapper> bluetoothAdapterWrapperProvider,
      Provider<SharedPreferencesWrapper> sharedPreferencesWrapperProvider) {
    // Java assert statements, so these null checks run only when assertions are enabled.
    assert bluetoothAdapterWrapperProvider != null;
    this.bluetoothAdapterWrapperProvider = bluetoothAdapterWrapperProvider;
    assert sharedPreferencesWrapperProvider != null;
    this.sharedPreferencesWrapperProvider = sharedPreferencesWrapperProvider;
  }

  @Override
  public PermissionsManager get() {
    // A new PermissionsManager is constructed on every call.
    return new PermissionsManager(
        bluetoothAdapterWrapperProvider.get(), sharedPreferencesWrapperProvider.get());
  }

  public static Factory<PermissionsManager> create(
      Provider<BluetoothAdapterWrapper> bluetoothAdapterWrapperProvider,
      Provider<SharedPreferencesWrapper> sharedPreferencesWrapperProvider) {
    return new PermissionsManager_Factory(
        bluetoothAdapterWrapperProvider, sharedPreferencesWrapperProvider);
  }
}
