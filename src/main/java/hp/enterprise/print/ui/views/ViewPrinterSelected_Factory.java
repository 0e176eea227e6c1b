/*
 * Creates ViewPrinterSelected objects for the dependency graph. get() first runs the constructor
 * with the Context from its provider and then hands the new instance to the members injector,
 * which fills the bus, preferences, Picasso and intent-translator fields.
 */
package hp.enterprise.print.ui.views;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ViewPrinterSelected_Factory implements Factory<ViewPrinterSelected> {
  private final MembersInjector<ViewPrinterSelected> viewPrinterSelectedMembersInjector;
  private final Provider<Context> contextProvider;

  public ViewPrinterSelected_Factory(
      MembersInjector<ViewPrinterSelected> viewPrinterSelectedMembersInjector,
      Provider<Context> contextProvider) {
    // These null checks only run when Java assertions are enabled.
    assert viewPrinterSelectedMembersInjector != null;
    this.viewPrinterSelectedMembersInjector = viewPrinterSelectedMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ViewPrinterSelected get() {
    // The constructor has already injected through the application component; injectMembers then
    // assigns the fields from this factory's providers.
    return MembersInjectors.injectMembers(
        viewPrinterSelectedMembersInjector, new ViewPrinterSelected(contextProvider.get()));
  }

  public static Factory<ViewPrinterSelected> create(
      MembersInjector<ViewPrinterSelected> viewPrinterSelectedMembersInjector,
      Provider<Context> contextProvider) {
    return new ViewPrinterSelected_Factory(viewPrinterSelectedMembersInjector, contextProvider);
  }
}
