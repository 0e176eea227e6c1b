/*
 * Dagger factory for TabMain: get() builds one with the context from the provider, then runs the
 * members injector on it.
 */
package hp.enterprise.print.ui.views;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class TabMain_Factory implements Factory<TabMain> {
  private final MembersInjector<TabMain> tabMainMembersInjector;
  private final Provider<Context> contextProvider;

  public TabMain_Factory(
      MembersInjector<TabMain> tabMainMembersInjector, Provider<Context> contextProvider) {
    assert tabMainMembersInjector != null;
    this.tabMainMembersInjector = tabMainMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public TabMain get() {
    // Constructor injection runs first, then member injection on the new object; create() is the
    // static entry point that builds this factory.
    return MembersInjectors.injectMembers(
        tabMainMembersInjector, new TabMain(contextProvider.get()));
  }

  public static Factory<TabMain> create(
      MembersInjector<TabMain> tabMainMembersInjector, Provider<Context> contextProvider) {
    return new TabMain_Factory(tabMainMembersInjector, contextProvider);
  }
}
