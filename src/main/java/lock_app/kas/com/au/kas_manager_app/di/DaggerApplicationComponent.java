/*
 * Builds the app-wide object graph. builder() returns a Builder, context must be set before
 * build(), and the constructor then creates the providers in initialize. provideKasApi is the
 * graph's one provision method. Its first call makes the Retrofit instance and then the KasApi
 * from it, and later calls return the cached KasApi.
 */
package lock_app.kas.com.au.kas_manager_app.di;

import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import lock_app.kas.com.au.kas_manager_app.KasApplication;
import lock_app.kas.com.au.kas_manager_app.network.KasApi;

import retrofit2.Retrofit;

/**
 * Both NetworkModule bindings are Singleton, so each provider is wrapped in DoubleCheck and one
 * Retrofit and one KasApi serve the whole component.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<Retrofit> provideRetrofitInterface$app_releaseProvider;

  private Provider<KasApi> provideKasApi$app_releaseProvider;

  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  public static ApplicationComponent.Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.provideRetrofitInterface$app_releaseProvider = DoubleCheck.provider(NetworkModule_ProvideRetrofitInterface$app_releaseFactory.create());
    // Must come after the Retrofit provider, which it takes as input; the KasApi factory asks that
    // provider for Retrofit only when a KasApi is first requested.
    this.provideKasApi$app_releaseProvider = DoubleCheck.provider(NetworkModule_ProvideKasApi$app_releaseFactory.create(provideRetrofitInterface$app_releaseProvider));
  }

  /**
   * KasApplication has no injected members, so this call does nothing.
   */
  @Override
  public void inject(KasApplication application) {
  }

  @Override
  public KasApi provideKasApi() {
    return provideKasApi$app_releaseProvider.get();
  }

  private static final class Builder implements ApplicationComponent.Builder {
    private Context context;

    @Override
    public ApplicationComponent build() {
      // build() throws IllegalStateException naming android.content.Context if context() was never
      // called.
      if (context == null) {
        throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    @Override
    public Builder context(Context context) {
      // checkNotNull rejects null with a NullPointerException, so build() never sees a null
      // context that was passed in explicitly.
      this.context = Preconditions.checkNotNull(context);
      return this;
    }
  }
}
