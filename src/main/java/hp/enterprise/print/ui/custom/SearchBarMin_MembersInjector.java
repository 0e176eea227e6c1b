/*
 * Fills the three injected fields of a SearchBarMin (event bus, preferences wrapper and database
 * helper) from Provider objects held since construction. injectMembers asks each provider for a
 * value on every call and assigns the fields in that order. The static injectM methods set one
 * field from a provider the caller passes in, with no injector instance needed. Nothing is read
 * back, so a repeat call just replaces the references.
 */
package hp.enterprise.print.ui.custom;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import hp.enterprise.print.database.DatabaseHelper;
import hp.enterprise.print.util.SharedPreferencesWrapper;

import javax.inject.Provider;

public final class SearchBarMin_MembersInjector implements MembersInjector<SearchBarMin> {
  private final Provider<Bus> mBusProvider;

  private final Provider<SharedPreferencesWrapper> mSharedPreferencesWrapperProvider;

  private final Provider<DatabaseHelper> mDbHelperProvider;

  public SearchBarMin_MembersInjector(
      Provider<Bus> mBusProvider,
      Provider<SharedPreferencesWrapper> mSharedPreferencesWrapperProvider,
      Provider<DatabaseHelper> mDbHelperProvider) {
    // These null checks only run when assertions are enabled; without them a null provider is
    // stored and only fails later, when injectMembers calls get() on it.
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
    assert mSharedPreferencesWrapperProvider != null;
    this.mSharedPreferencesWrapperProvider = mSharedPreferencesWrapperProvider;
    assert mDbHelperProvider != null;
    this.mDbHelperProvider = mDbHelperProvider;
  }

  public static MembersInjector<SearchBarMin> create(
      Provider<Bus> mBusProvider,
      Provider<SharedPreferencesWrapper> mSharedPreferencesWrapperProvider,
      Provider<DatabaseHelper> mDbHelperProvider) {
    return new SearchBarMin_MembersInjector(
        mBusProvider, mSharedPreferencesWrapperProvider, mDbHelperProvider);
  }

  @Override
  public void injectMembers(SearchBarMin instance) {
    // A null target is rejected before any provider is asked, so no get() side effect happens for
    // a bad call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mBus = mBusProvider.get();
    instance.mSharedPreferencesWrapper = mSharedPreferencesWrapperProvider.get();
    instance.mDbHelper = mDbHelperProvider.get();
  }

  public static void injectMBus(SearchBarMin instance, Provider<Bus> mBusProvider) {
    instance.mBus = mBusProvider.get();
  }

  public static void injectMSharedPreferencesWrapper(
      SearchBarMin instance, Provider<SharedPreferencesWrapper> mSharedPreferencesWrapperProvider) {
    instance.mSharedPreferencesWrapper = mSharedPreferencesWrapperProvider.get();
  }

  public static void injectMDbHelper(SearchBarMin instance, Provider<DatabaseHelper> mDbHelperProvider) {
    instance.mDbHelper = mDbHelperProvider.get();
  }
}
