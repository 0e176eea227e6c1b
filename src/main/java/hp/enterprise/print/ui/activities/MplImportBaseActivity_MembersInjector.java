/*
 * Fills the injectable fields of an MplImportBaseActivity from three providers: the event bus, the
 * shared-preferences wrapper and the image-loading wrapper. The providers are captured once,
 * through the constructor or the static create factory. Each injectMembers call then asks every
 * provider for a value and writes it straight into the activity's fields. The static inject
 * methods set a single field from a provider passed in, with no injector instance needed.
 */
package hp.enterprise.print.ui.activities;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import hp.enterprise.print.util.PicassoWrapper;
import hp.enterprise.print.util.SharedPreferencesWrapper;

import javax.inject.Provider;

public final class MplImportBaseActivity_MembersInjector implements MembersInjector<MplImportBaseActivity> {

    private final Provider<Bus> mBusProvider;
    private final Provider<SharedPreferencesWrapper> mSharedPreferencesWrapperProvider;
    private final Provider<PicassoWrapper> mPicassoWrapperProvider;
    
    public MplImportBaseActivity_MembersInjector(
        Provider<Bus> mBusProvider,
        Provider<SharedPreferencesWrapper> mSharedPreferencesWrapperProvider,
        Provider<PicassoWrapper> mPicassoWrapperProvider) {  
        // These checks are plain assert statements, so they run only when assertions are enabled;
        // otherwise a null provider is stored and fails with a NullPointerException at its first
        // get().
        assert mBusProvider != null;
        this.mBusProvider = mBusProvider;
        assert mSharedPreferencesWrapperProvider != null;
        this.mSharedPreferencesWrapperProvider = mSharedPreferencesWrapperProvider;
        assert mPicassoWrapperProvider != null;
        this.mPicassoWrapperProvider = mPicassoWrapperProvider;
    }

    public static MembersInjector<MplImportBaseActivity> create(
        Provider<Bus> mBusProvider,
        Provider<SharedPreferencesWrapper> mSharedPreferencesWrapperProvider,
        Provider<PicassoWrapper> mPicassoWrapperProvider) {  
        return new MplImportBaseActivity_MembersInjector(mBusProvider, mSharedPreferencesWrapperProvider, mPicassoWrapperProvider);
    }

    @Override
    public void injectMembers(MplImportBaseActivity instance) {  
        // A null activity is rejected before any provider is asked for a value.
        if (instance == null) {
        throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Every call asks each provider anew, so whether two activities share an instance depends
        // on how each provider is scoped.
        instance.mBus = this.mBusProvider.get();
        instance.mSharedPreferencesWrapper = this.mSharedPreferencesWrapperProvider.get();
        instance.mPicassoWrapper = this.mPicassoWrapperProvider.get();
    }

    /**
     * Sets only the bus field and leaves the other two untouched; the caller must pass a non-null
     * activity, since there is no check here.
     */
    public static void injectMBus(MplImportBaseActivity instance, Provider<Bus> mBusProvider) {  
        instance.mBus = mBusProvider.get();
    }

    public static void injectMSharedPreferencesWrapper(MplImportBaseActivity instance, Provider<SharedPreferencesWrapper> mSharedPreferencesWrapperProvider) {  
        instance.mSharedPreferencesWrapper = mSharedPreferencesWrapperProvider.get();
    }

    public static void injectMPicassoWrapper(MplImportBaseActivity instance, Provider<PicassoWrapper> mPicassoWrapperProvider) {  
        instance.mPicassoWrapper = mPicassoWrapperProvider.get();
    }

}
