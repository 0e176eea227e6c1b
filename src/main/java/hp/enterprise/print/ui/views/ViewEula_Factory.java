/*
 * Builds ViewEula instances for Dagger. get constructs one with the context from the provider,
 * then runs the members injector on it, so the bus, preferences and other injected fields are set
 * before the instance is returned.
 */
package hp.enterprise.print.ui.views;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ViewEula_Factory implements Factory<ViewEula> {
  private final MembersInjector<ViewEula> viewEulaMembersInjector;
  private final Provider<Context> contextProvider;

  public ViewEula_Factory(
      MembersInjector<ViewEula> viewEulaMembersInjector, Provider<Context> contextProvider) {
    // These asserts run only when Java assertions are enabled; otherwise a null provider goes
    // unnoticed until get dereferences it.
    assert viewEulaMembersInjector != null;
    this.viewEulaMembersInjector = viewEulaMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ViewEula get() {
    return MembersInjectors.injectMembers(
        viewEulaMembersInjector, new ViewEula(contextProvider.get()));
  }

  public static Factory<ViewEula> create(
      MembersInjector<ViewEula> viewEulaMembersInjector, Provider<Context> contextProvider) {
    return new ViewEula_Factory(viewEulaMembersInjector, contextProvider);
  }
}
