/*
 * Fills the four injected fields of a SearchBar (event bus, preferences wrapper, database helper
 * and sort spinner adapter) from Provider objects captured at construction. injectMembers calls
 * get() on every provider once per call and assigns the fields in that order. The static injectM
 * helpers each assign a single field from a provider the caller passes in, so one field can be
 * refreshed without building an injector. Each call overwrites the earlier references.
 */
package hp.enterprise.print.ui.custom;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import hp.enterprise.print.database.DatabaseHelper;
import hp.enterprise.print.ui.sort.SpinnerSortAdapter;
import hp.enterprise.print.util.SharedPreferencesWrapper;

import javax.inject.Provider;

public final class SearchBar_MembersInjector implements MembersInjector<SearchBar> {
  private final Provider<Bus> mBusProvider;

  private final Provider<SharedPreferencesWrapper> mSharedPreferencesWrapperProvider;

  private final Provider<DatabaseHelper> mDbHelperProvider;

  private final Provider<SpinnerSortAdapter> mSpinnerSortAdapterProvider;

  public SearchBar_MembersInjector(
      Provider<Bus> mBusProvider,
      Provider<SharedPreferencesWrapper> mSharedPreferencesWrapperProvider,
      Provider<DatabaseHelper> mDbHelperProvider,
      Provider<SpinnerSortAdapter> mSpinnerSortAdapterProvider) {
    // Each null check runs only with assertions enabled; otherwise a null provider is kept and
    // surfaces as a NullPointerException on the first injectMembers call.
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
    assert mSharedPreferencesWrapperProvider != null;
    this.mSharedPreferencesWrapperProvider = mSharedPreferencesWrapperProvider;
    assert mDbHelperProvider != null;
    this.mDbHelperProvider = mDbHelperProvider;
    assert mSpinnerSortAdapterProvider != null;
    this.mSpinnerSortAdapterProvider = mSpinnerSortAdapterProvider;
  }

  public static MembersInjector<SearchBar> create(
      Provider<Bus> mBusProvider,
      Provider<SharedPreferencesWrapper> mSharedPreferencesWrapperProvider,
      Provider<DatabaseHelper> mDbHelperProvider,
      Provider<SpinnerSortAdapter> mSpinnerSortAdapterProvider) {
    return new SearchBar_MembersInjector(
        mBusProvider, mSharedPreferencesWrapperProvider, mDbHelperProvider, mSpinnerSortAdapterProvider);
  }

  @Override
  public void injectMembers(SearchBar instance) {
    // The null check comes before any get(), so a bad call leaves every provider untouched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mBus = mBusProvider.get();
    instance.mSharedPreferencesWrapper = mSharedPreferencesWrapperProvider.get();
    instance.mDbHelper = mDbHelperProvider.get();
    // Whether the adapter is shared between search bars or new each time depends on the provider
    // passed in, not on this class.
    instance.mSpinnerSortAdapter = mSpinnerSortAdapterProvider.get();
  }

  public static void injectMBus(SearchBar instance, Provider<Bus> mBusProvider) {
    instance.mBus = mBusProvider.get();
  }

  public static void injectMSharedPreferencesWrapper(
      SearchBar instance, Provider<SharedPreferencesWrapper> mSharedPreferencesWrapperProvider) {
    instance.mSharedPreferencesWrapper = mSharedPreferencesWrapperProvider.get();
  }

  public static void injectMDbHelper(SearchBar instance, Provider<DatabaseHelper> mDbHelperProvider) {
    instance.mDbHelper = mDbHelperProvider.get();
  }

  public static void injectMSpinnerSortAdapter(
      SearchBar instance, Provider<SpinnerSortAdapter> mSpinnerSortAdapterProvider) {
    instance.mSpinnerSortAdapter = mSpinnerSortAdapterProvider.get();
  }
}
