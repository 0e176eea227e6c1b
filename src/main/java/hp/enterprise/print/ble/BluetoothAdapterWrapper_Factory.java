/*
 * Dagger factory that builds a new BluetoothAdapterWrapper on each get(); create() always returns
 * the one shared, stateless factory.
 */
package hp.enterprise.print.ble;

import dagger.internal.Factory;

public final class BluetoothAdapterWrapper_Factory implements Factory<BluetoothAdapterWrapper> {
  private static final BluetoothAdapterWrapper_Factory INSTANCE = new BluetoothAdapterWrapper_Factory();

  @Override
  public BluetoothAdapterWrapper get() {  
    return new BluetoothAdapterWrapper();
  }

  public static Factory<BluetoothAdapterWrapper> create() {
    return INSTANCE;
  }
}
