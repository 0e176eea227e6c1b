/*
 * Supplies RecyclerView.RecycledViewPool objects from ApplicationModule.provideRecycledViewPool,
 * which needs no dependencies, and fails if the module returns null.
 */
package hp.enterprise.print.dagger;

import android.support.v7.widget.RecyclerView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideRecycledViewPoolFactory
    implements Factory<RecyclerView.RecycledViewPool> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideRecycledViewPoolFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public RecyclerView.RecycledViewPool get() {
    // Nothing is cached here, so whether callers share one pool depends on the module method and
    // on any wrapper around this factory.
    return Preconditions.checkNotNull(
        module.provideRecycledViewPool(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RecyclerView.RecycledViewPool> create(ApplicationModule module) {
    return new ApplicationModule_ProvideRecycledViewPoolFactory(module);
  }

  /** Proxies {@link ApplicationModule#provideRecycledViewPool()}. */
  public static RecyclerView.RecycledViewPool proxyProvideRecycledViewPool(ApplicationModule instance) {
    // Skips the null check that get applies.
    return instance.provideRecycledViewPool();
  }
}
