/*
 * Dagger factory for PagerAdapterTab. It holds one provider for each constructor argument and a
 * members injector. On each get it builds a new adapter from values it pulls from the providers,
 * then passes that adapter through the members injector. The static create method is a shortcut
 * for the constructor with the same four arguments.
 */
package hp.enterprise.print.ui.views;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PagerAdapterTab_Factory implements Factory<PagerAdapterTab> {
  private final MembersInjector<PagerAdapterTab> pagerAdapterTabMembersInjector;
  private final Provider<Context> contextProvider;
  private final Provider<TabSearch> tabSearchProvider;
  private final Provider<TabMain> tabMainProvider;

  public PagerAdapterTab_Factory(
      MembersInjector<PagerAdapterTab> pagerAdapterTabMembersInjector,
      Provider<Context> contextProvider,
      Provider<TabSearch> tabSearchProvider,
      Provider<TabMain> tabMainProvider) {
    // These asserts run only when the JVM has assertions enabled. Otherwise null providers are
    // stored without any check.
    assert pagerAdapterTabMembersInjector != null;
    this.pagerAdapterTabMembersInjector = pagerAdapterTabMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert tabSearchProvider != null;
    this.tabSearchProvider = tabSearchProvider;
    assert tabMainProvider != null;
    this.tabMainProvider = tabMainProvider;
  }

  @Override
  public PagerAdapterTab get() {
    // The arguments follow the constructor's order, context then search then main. Members
    // injection runs after the constructor, so it comes after the inject call the constructor
    // makes itself.
    return MembersInjectors.injectMembers(
        pagerAdapterTabMembersInjector,
        new PagerAdapterTab(
            contextProvider.get(), tabSearchProvider.get(), tabMainProvider.get()));
  }

  public static Factory<PagerAdapterTab> create(
      MembersInjector<PagerAdapterTab> pagerAdapterTabMembersInjector,
      Provider<Context> contextProvider,
      Provider<TabSearch> tabSearchProvider,
      Provider<TabMain> tabMainProvider) {
    return new PagerAdapterTab_Factory(
        pagerAdapterTabMembersInjector, contextProvider, tabSearchProvider, tabMainProvider);
  }
}
