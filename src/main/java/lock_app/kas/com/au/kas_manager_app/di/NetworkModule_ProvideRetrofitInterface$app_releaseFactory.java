/*
 * Supplies the Retrofit object made by NetworkModule.provideRetrofitInterface$app_release, which
 * takes no inputs, so the factory holds no state.
 */
package lock_app.kas.com.au.kas_manager_app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRetrofitInterface$app_releaseFactory implements Factory<Retrofit> {
  @Override
  public Retrofit get() {
    return provideInstance();
  }

  public static Retrofit provideInstance() {
    return proxyProvideRetrofitInterface$app_release();
  }

  /**
   * Returns one shared factory, created when InstanceHolder is first loaded; JVM class
   * initialization makes that creation thread-safe without explicit locking.
   */
  public static NetworkModule_ProvideRetrofitInterface$app_releaseFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * A null from the module method becomes a NullPointerException here.
   */
  public static Retrofit proxyProvideRetrofitInterface$app_release() {
    return Preconditions.checkNotNull(
        NetworkModule.provideRetrofitInterface$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private static final class InstanceHolder {
    private static final NetworkModule_ProvideRetrofitInterface$app_releaseFactory INSTANCE = new NetworkModule_ProvideRetrofitInterface$app_releaseFactory();
  }
}
