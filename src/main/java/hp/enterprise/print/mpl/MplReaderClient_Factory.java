/*
 * Dagger factory for MplReaderClient: each get() asks the provider for an OkHttpClient and wraps
 * it in a new client. The null assert runs only when Java assertions are enabled.
 */
package hp.enterprise.print.mpl;

import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MplReaderClient_Factory implements Factory<MplReaderClient> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  public MplReaderClient_Factory(Provider<OkHttpClient> okHttpClientProvider) {
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public MplReaderClient get() {
    return new MplReaderClient(okHttpClientProvider.get());
  }

  public static Factory<MplReaderClient> create(Provider<OkHttpClient> okHttpClientProvider) {
    return new MplReaderClient_Factory(okHttpClientProvider);
  }
}
