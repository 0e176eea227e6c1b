/*
 * Fills the messenger, shared-preferences wrapper and intent-translator fields of an existing
 * ExtensionService from their providers. injectMembers sets all three in one pass. The static
 * inject methods each set a single field from a provider passed in by the caller. The fields are
 * assigned directly, so they must stay visible within this package.
 */
package hp.enterprise.print.services;

import android.os.Messenger;

import dagger.MembersInjector;

import hp.enterprise.print.printer.PSPIntentTranslator;
import hp.enterprise.print.util.SharedPreferencesWrapper;

import javax.inject.Provider;

public final class ExtensionService_MembersInjector implements MembersInjector<ExtensionService> {
  private final Provider<Messenger> mPluginMessengerProvider;
  private final Provider<SharedPreferencesWrapper> mSharedPreferencesWrapperProvider;
  private final Provider<PSPIntentTranslator> mPSPIntentTranslatorProvider;

  public ExtensionService_MembersInjector(
      Provider<Messenger> mPluginMessengerProvider,
      Provider<SharedPreferencesWrapper> mSharedPreferencesWrapperProvider,
      Provider<PSPIntentTranslator> mPSPIntentTranslatorProvider) {
    assert mPluginMessengerProvider != null;
    this.mPluginMessengerProvider = mPluginMessengerProvider;
    assert mSharedPreferencesWrapperProvider != null;
    this.mSharedPreferencesWrapperProvider = mSharedPreferencesWrapperProvider;
    assert mPSPIntentTranslatorProvider != null;
    this.mPSPIntentTranslatorProvider = mPSPIntentTranslatorProvider;
  }

  public static MembersInjector<ExtensionService> create(
      Provider<Messenger> mPluginMessengerProvider,
      Provider<SharedPreferencesWrapper> mSharedPreferencesWrapperProvider,
      Provider<PSPIntentTranslator> mPSPIntentTranslatorProvider) {
    return new ExtensionService_MembersInjector(
        mPluginMessengerProvider,
        mSharedPreferencesWrapperProvider,
        mPSPIntentTranslatorProvider);
  }

  @Override
  public void injectMembers(ExtensionService instance) {
    // A null instance is rejected up front with an explicit message, before any provider is asked
    // for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider's get() is called exactly once per injection, in the order messenger,
    // preferences wrapper, translator.
    instance.mPluginMessenger = mPluginMessengerProvider.get();
    instance.mSharedPreferencesWrapper = mSharedPreferencesWrapperProvider.get();
    instance.mPSPIntentTranslator = mPSPIntentTranslatorProvider.get();
  }

  /**
   * Sets only this field, leaving the other two untouched, with the provider supplied per call
   * instead of the stored one.
   */
  public static void injectMPluginMessenger(
      ExtensionService instance, Provider<Messenger> mPluginMessengerProvider) {
    instance.mPluginMessenger = mPluginMessengerProvider.get();
  }

  public static void injectMSharedPreferencesWrapper(
      ExtensionService instance,
      Provider<SharedPreferencesWrapper> mSharedPreferencesWrapperProvider) {
    instance.mSharedPreferencesWrapper = mSharedPreferencesWrapperProvider.get();
  }

  public static void injectMPSPIntentTranslator(
      ExtensionService instance, Provider<PSPIntentTranslator> mPSPIntentTranslatorProvider) {
    instance.mPSPIntentTranslator = mPSPIntentTranslatorProvider.get();
  }
}
