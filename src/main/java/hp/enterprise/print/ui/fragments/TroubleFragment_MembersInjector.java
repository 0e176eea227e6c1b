/*
 * Fills the four injected fields of a TroubleFragment: the bus declared on TrackingFragment, plus
 * shared preferences, the async callback and the Wi-Fi receiver. The constructor or create stores
 * one provider per dependency, and injectMembers writes a value from each into the fragment. It
 * must run before any code reads those fields, which TroubleFragment arranges in onCreate.
 */
package hp.enterprise.print.ui.fragments;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import hp.enterprise.print.util.AsyncCallback;
import hp.enterprise.print.util.SharedPreferencesWrapper;
import hp.enterprise.print.util.WifiBroadcastReceiver;

import javax.inject.Provider;

public final class TroubleFragment_MembersInjector implements MembersInjector<TroubleFragment> {
  private final Provider<Bus> mBusProvider;

  private final Provider<SharedPreferencesWrapper> mSharedPrefsProvider;

  private final Provider<AsyncCallback> mAsyncCallbackProvider;

  private final Provider<WifiBroadcastReceiver> mWifiBroadcastReceiverProvider;

  public TroubleFragment_MembersInjector(
      Provider<Bus> mBusProvider,
      Provider<SharedPreferencesWrapper> mSharedPrefsProvider,
      Provider<AsyncCallback> mAsyncCallbackProvider,
      Provider<WifiBroadcastReceiver> mWifiBroadcastReceiverProvider) {
    // The asserts check the providers only when assertions are enabled; otherwise a null provider
    // fails at the first injectMembers call.
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
    assert mSharedPrefsProvider != null;
    this.mSharedPrefsProvider = mSharedPrefsProvider;
    assert mAsyncCallbackProvider != null;
    this.mAsyncCallbackProvider = mAsyncCallbackProvider;
    assert mWifiBroadcastReceiverProvider != null;
    this.mWifiBroadcastReceiverProvider = mWifiBroadcastReceiverProvider;
  }

  public static MembersInjector<TroubleFragment> create(
      Provider<Bus> mBusProvider,
      Provider<SharedPreferencesWrapper> mSharedPrefsProvider,
      Provider<AsyncCallback> mAsyncCallbackProvider,
      Provider<WifiBroadcastReceiver> mWifiBroadcastReceiverProvider) {
    return new TroubleFragment_MembersInjector(
        mBusProvider, mSharedPrefsProvider, mAsyncCallbackProvider, mWifiBroadcastReceiverProvider);
  }

  @Override
  public void injectMembers(TroubleFragment instance) {
    // A null target throws here, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field gets its own get() call, so whether a call returns a new or a shared object
    // depends on how the provider is scoped.
    instance.mBus = mBusProvider.get();
    instance.mSharedPrefs = mSharedPrefsProvider.get();
    instance.mAsyncCallback = mAsyncCallbackProvider.get();
    instance.mWifiBroadcastReceiver = mWifiBroadcastReceiverProvider.get();
  }

  /**
   * These static setters each fill one field from the given provider; the bus has its counterpart
   * in TrackingFragment_MembersInjector.injectMBus.
   */
  public static void injectMSharedPrefs(
      TroubleFragment instance, Provider<SharedPreferencesWrapper> mSharedPrefsProvider) {
    instance.mSharedPrefs = mSharedPrefsProvider.get();
  }

  public static void injectMAsyncCallback(
      TroubleFragment instance, Provider<AsyncCallback> mAsyncCallbackProvider) {
    instance.mAsyncCallback = mAsyncCallbackProvider.get();
  }

  public static void injectMWifiBroadcastReceiver(
      TroubleFragment instance,
      Provider<WifiBroadcastReceiver> mWifiBroadcastReceiverProvider) {
    instance.mWifiBroadcastReceiver = mWifiBroadcastReceiverProvider.get();
  }
}
