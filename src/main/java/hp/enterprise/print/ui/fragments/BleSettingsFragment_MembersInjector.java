/*
 * Sets the injected fields of a BleSettingsFragment (bus, shared preferences wrapper, permissions
 * manager and Bluetooth adapter wrapper) from Provider objects captured at construction.
 * injectMembers calls get() on each provider once per call, in that order. The static helpers each
 * assign one field from a provider the caller supplies. The fragment uses these fields from
 * onResume onward, so they must be set before it resumes.
 */
package hp.enterprise.print.ui.fragments;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import hp.enterprise.print.ble.BluetoothAdapterWrapper;
import hp.enterprise.print.util.PermissionsManager;
import hp.enterprise.print.util.SharedPreferencesWrapper;

import javax.inject.Provider;

public final class BleSettingsFragment_MembersInjector
    implements MembersInjector<BleSettingsFragment> {
  private final Provider<Bus> mBusProvider;

  private final Provider<SharedPreferencesWrapper> mSharedPrefsProvider;

  private final Provider<PermissionsManager> mPermissionsManagerProvider;

  private final Provider<BluetoothAdapterWrapper> mBluetoothAdapterWrapperProvider;

  public BleSettingsFragment_MembersInjector(
      Provider<Bus> mBusProvider,
      Provider<SharedPreferencesWrapper> mSharedPrefsProvider,
      Provider<PermissionsManager> mPermissionsManagerProvider,
      Provider<BluetoothAdapterWrapper> mBluetoothAdapterWrapperProvider) {
    // These checks run only when assertions are enabled; a null provider otherwise fails later,
    // inside injectMembers.
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
    assert mSharedPrefsProvider != null;
    this.mSharedPrefsProvider = mSharedPrefsProvider;
    assert mPermissionsManagerProvider != null;
    this.mPermissionsManagerProvider = mPermissionsManagerProvider;
    assert mBluetoothAdapterWrapperProvider != null;
    this.mBluetoothAdapterWrapperProvider = mBluetoothAdapterWrapperProvider;
  }

  public static MembersInjector<BleSettingsFragment> create(
      Provider<Bus> mBusProvider,
      Provider<SharedPreferencesWrapper> mSharedPrefsProvider,
      Provider<PermissionsManager> mPermissionsManagerProvider,
      Provider<BluetoothAdapterWrapper> mBluetoothAdapterWrapperProvider) {
    return new BleSettingsFragment_MembersInjector(
        mBusProvider,
        mSharedPrefsProvider,
        mPermissionsManagerProvider,
        mBluetoothAdapterWrapperProvider);
  }

  @Override
  public void injectMembers(BleSettingsFragment instance) {
    // A null fragment is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // mBus is a field the fragment inherits, and within this class only injectMembers assigns it.
    instance.mBus = mBusProvider.get();
    instance.mSharedPrefs = mSharedPrefsProvider.get();
    instance.mPermissionsManager = mPermissionsManagerProvider.get();
    instance.mBluetoothAdapterWrapper = mBluetoothAdapterWrapperProvider.get();
  }

  public static void injectMSharedPrefs(
      BleSettingsFragment instance, Provider<SharedPreferencesWrapper> mSharedPrefsProvider) {
    instance.mSharedPrefs = mSharedPrefsProvider.get();
  }

  public static void injectMPermissionsManager(
      BleSettingsFragment instance, Provider<PermissionsManager> mPermissionsManagerProvider) {
    instance.mPermissionsManager = mPermissionsManagerProvider.get();
  }

  public static void injectMBluetoothAdapterWrapper(
      BleSettingsFragment instance,
      Provider<BluetoothAdapterWrapper> mBluetoothAdapterWrapperProvider) {
    instance.mBluetoothAdapterWrapper = mBluetoothAdapterWrapperProvider.get();
  }
}
