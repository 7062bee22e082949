/*
 * Supplies KasApi instances by taking a Retrofit from the wrapped provider and passing it to
 * NetworkModule.provideKasApi$app_release, rejecting a null result.
 */
package lock_app.kas.com.au.kas_manager_app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import lock_app.kas.com.au.kas_manager_app.network.KasApi;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideKasApi$app_releaseFactory implements Factory<KasApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideKasApi$app_releaseFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public KasApi get() {
    return provideInstance(retrofitProvider);
  }

  /**
   * Keeps no cache of its own: every call asks retrofitProvider for a Retrofit and builds through
   * NetworkModule again.
   */
  public static KasApi provideInstance(Provider<Retrofit> retrofitProvider) {
    return proxyProvideKasApi$app_release(retrofitProvider.get());
  }

  public static NetworkModule_ProvideKasApi$app_releaseFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideKasApi$app_releaseFactory(retrofitProvider);
  }

  /**
   * A null return from the module method makes Preconditions.checkNotNull throw
   * NullPointerException with the quoted message.
   */
  public static KasApi proxyProvideKasApi$app_release(Retrofit retrofit) {
    return Preconditions.checkNotNull(
        NetworkModule.provideKasApi$app_release(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
