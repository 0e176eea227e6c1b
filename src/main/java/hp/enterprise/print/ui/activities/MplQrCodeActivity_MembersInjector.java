/*
 * Fills the injectable fields of an MplQrCodeActivity from four providers: the three used by the
 * base activity plus the QR rotation container. injectMembers sets every field, inherited ones
 * included, in one pass, so the base activity's injector does not also have to run. The static
 * injectMMplRotationContainer sets only the container. The providers are captured once, through
 * the constructor or the create factory.
 */
package hp.enterprise.print.ui.activities;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import hp.enterprise.print.ui.activities.rotationcontainer.QrRotationContainer;
import hp.enterprise.print.util.PicassoWrapper;
import hp.enterprise.print.util.SharedPreferencesWrapper;

import javax.inject.Provider;

public final class MplQrCodeActivity_MembersInjector implements MembersInjector<MplQrCodeActivity> {

    private final Provider<Bus> mBusProvider;
    private final Provider<SharedPreferencesWrapper> mSharedPreferencesWrapperProvider;
    private final Provider<PicassoWrapper> mPicassoWrapperProvider;
    /**
     * Supplies the container that the activity returns from getRotationContainer.
     */
    private final Provider<QrRotationContainer> mMplRotationContainerProvider;

    public MplQrCodeActivity_MembersInjector(
        Provider<Bus> mBusProvider,
        Provider<SharedPreferencesWrapper> mSharedPreferencesWrapperProvider,
        Provider<PicassoWrapper> mPicassoWrapperProvider,
        Provider<QrRotationContainer> mMplRotationContainerProvider) {  
        // Because these are assert statements, a null provider passes unnoticed when assertions
        // are disabled and fails only at injection time.
        assert mBusProvider != null;
        this.mBusProvider = mBusProvider;
        assert mSharedPreferencesWrapperProvider != null;
        this.mSharedPreferencesWrapperProvider = mSharedPreferencesWrapperProvider;
        assert mPicassoWrapperProvider != null;
        this.mPicassoWrapperProvider = mPicassoWrapperProvider;
        assert mMplRotationContainerProvider != null;
        this.mMplRotationContainerProvider = mMplRotationContainerProvider;
    }

    public static MembersInjector<MplQrCodeActivity> create(
        Provider<Bus> mBusProvider,
        Provider<SharedPreferencesWrapper> mSharedPreferencesWrapperProvider,
        Provider<PicassoWrapper> mPicassoWrapperProvider,
        Provider<QrRotationContainer> mMplRotationContainerProvider) {  
        return new MplQrCodeActivity_MembersInjector(mBusProvider, mSharedPreferencesWrapperProvider, mPicassoWrapperProvider, mMplRotationContainerProvider);
    }

    @Override
    public void injectMembers(MplQrCodeActivity instance) {  
        // The null check comes before any provider is queried, so none of the four fields is set
        // on failure.
        if (instance == null) {
        throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mBus = this.mBusProvider.get();
        instance.mSharedPreferencesWrapper = this.mSharedPreferencesWrapperProvider.get();
        instance.mPicassoWrapper = this.mPicassoWrapperProvider.get();
        // The container is requested anew on each call; whether repeated injections receive the
        // same container depends on that provider's scoping.
        instance.mMplRotationContainer = this.mMplRotationContainerProvider.get();
    }

    /**
     * Sets only the container, leaving the bus and wrapper fields as they are; the activity passed
     * in must not be null.
     */
    public static void injectMMplRotationContainer(MplQrCodeActivity instance, Provider<QrRotationContainer> mMplRotationContainerProvider) {  
        instance.mMplRotationContainer = mMplRotationContainerProvider.get();
    }

}
