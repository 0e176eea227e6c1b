/*
 * Builds PicassoWrapper objects for dependency injection from a Context provider, asking it for a
 * Context on every get().
 */
package hp.enterprise.print.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PicassoWrapper_Factory implements Factory<PicassoWrapper> {
  private final Provider<Context> contextProvider;

  public PicassoWrapper_Factory(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public PicassoWrapper get() {
    // Each call builds a new wrapper, and with it two new Picasso instances.
    return new PicassoWrapper(contextProvider.get());
  }

  public static Factory<PicassoWrapper> create(Provider<Context> contextProvider) {
    return new PicassoWrapper_Factory(contextProvider);
  }
}
