/*
 * Builds PSPCallback instances for Dagger from providers of the bus and the intent translator.
 * get() constructs the callback and then runs the members injector on it before returning it. The
 * constructor's null checks are Java asserts and only take effect when assertions are enabled.
 */
package hp.enterprise.print.services;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import hp.enterprise.print.printer.PSPIntentTranslator;

import javax.inject.Provider;

public final class PSPCallback_Factory implements Factory<PSPCallback> {
  private final MembersInjector<PSPCallback> pSPCallbackMembersInjector;
  private final Provider<Bus> busProvider;
  private final Provider<PSPIntentTranslator> psPspIntentTranslatorProvider;

  public PSPCallback_Factory(
      MembersInjector<PSPCallback> pSPCallbackMembersInjector,
      Provider<Bus> busProvider,
      Provider<PSPIntentTranslator> psPspIntentTranslatorProvider) {
    assert pSPCallbackMembersInjector != null;
    this.pSPCallbackMembersInjector = pSPCallbackMembersInjector;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert psPspIntentTranslatorProvider != null;
    this.psPspIntentTranslatorProvider = psPspIntentTranslatorProvider;
  }

  @Override
  public PSPCallback get() {
    return MembersInjectors.injectMembers(
        pSPCallbackMembersInjector,
        new PSPCallback(busProvider.get(), psPspIntentTranslatorProvider.get()));
  }

  /**
   * Equivalent to calling the constructor, with the same provider arguments in the same order.
   */
  public static Factory<PSPCallback> create(
      MembersInjector<PSPCallback> pSPCallbackMembersInjector,
      Provider<Bus> busProvider,
      Provider<PSPIntentTranslator> psPspIntentTranslatorProvider) {
    return new PSPCallback_Factory(
        pSPCallbackMembersInjector, busProvider, psPspIntentTranslatorProvider);
  }
}
