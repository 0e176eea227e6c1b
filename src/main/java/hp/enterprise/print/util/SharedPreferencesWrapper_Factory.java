/*
 * Factory for SharedPreferencesWrapper; it keeps no state, so create always returns the one shared
 * INSTANCE, while get builds a new wrapper on each call.
 */
package hp.enterprise.print.util;

import dagger.internal.Factory;

public final class SharedPreferencesWrapper_Factory implements Factory<SharedPreferencesWrapper> {
  private static final SharedPreferencesWrapper_Factory INSTANCE =
      new SharedPreferencesWrapper_Factory();

  @Override
  public SharedPreferencesWrapper get() {
    return new SharedPreferencesWrapper();
  }

  public static Factory<SharedPreferencesWrapper> create() {
    return INSTANCE;
  }
}
