/*
 * Exposes ApplicationModule.provideOkHttpClient as a Factory. The module given to the constructor
 * or to create is kept and called on each get(), whose result passes a non-null check that the
 * static proxy leaves out.
 */
package hp.enterprise.print.dagger;

import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Unscoped: every get() returns a new client from provideOkHttpClient.
 */
public final class ApplicationModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideOkHttpClientFactory(ApplicationModule module) {
    // This runs only when Java assertions are enabled; otherwise a null module fails at the first
    // get().
    assert module != null;
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return Preconditions.checkNotNull(
        module.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(ApplicationModule module) {
    return new ApplicationModule_ProvideOkHttpClientFactory(module);
  }

  /** Proxies {@link ApplicationModule#provideOkHttpClient()}. */
  public static OkHttpClient proxyProvideOkHttpClient(ApplicationModule instance) {
    return instance.provideOkHttpClient();
  }
}
