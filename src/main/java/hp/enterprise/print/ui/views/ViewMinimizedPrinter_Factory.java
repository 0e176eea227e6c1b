/*
 * Dagger factory that builds a new ViewMinimizedPrinter from a provided Context on each get call
 * and then applies the members injector to it.
 */
package hp.enterprise.print.ui.views;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ViewMinimizedPrinter_Factory implements Factory<ViewMinimizedPrinter> {
  private final MembersInjector<ViewMinimizedPrinter> viewMinimizedPrinterMembersInjector;
  private final Provider<Context> contextProvider;

  public ViewMinimizedPrinter_Factory(MembersInjector<ViewMinimizedPrinter> viewMinimizedPrinterMembersInjector, Provider<Context> contextProvider) {
    // These null checks take effect only when assertions are enabled.
    assert viewMinimizedPrinterMembersInjector != null;
    this.viewMinimizedPrinterMembersInjector = viewMinimizedPrinterMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ViewMinimizedPrinter get() {
    // Member injection runs after the constructor has returned, including the constructor's own
    // injection through the application component.
    return MembersInjectors.injectMembers(viewMinimizedPrinterMembersInjector, new ViewMinimizedPrinter(contextProvider.get()));
  }

  public static Factory<ViewMinimizedPrinter> create(MembersInjector<ViewMinimizedPrinter> viewMinimizedPrinterMembersInjector, Provider<Context> contextProvider) {
    return new ViewMinimizedPrinter_Factory(viewMinimizedPrinterMembersInjector, contextProvider);
  }
}
