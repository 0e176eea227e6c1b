/*
 * Builds a new TabSearch from the context provider on each get call and runs it through the
 * TabSearch members injector before returning it, so its @Inject fields are set.
 */
package hp.enterprise.print.ui.views;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class TabSearch_Factory implements Factory<TabSearch> {
  private final MembersInjector<TabSearch> tabSearchMembersInjector;
  private final Provider<Context> contextProvider;

  public TabSearch_Factory(
      MembersInjector<TabSearch> tabSearchMembersInjector,
      Provider<Context> contextProvider) {
    assert tabSearchMembersInjector != null;
    this.tabSearchMembersInjector = tabSearchMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public TabSearch get() {
    // The constructor has already injected through the application component; the members injector
    // then sets the same fields again from this factory's providers.
    return MembersInjectors.injectMembers(
        tabSearchMembersInjector, new TabSearch(contextProvider.get()));
  }

  public static Factory<TabSearch> create(
      MembersInjector<TabSearch> tabSearchMembersInjector,
      Provider<Context> contextProvider) {
    return new TabSearch_Factory(tabSearchMembersInjector, contextProvider);
  }
}
