/*
 * Builds the ViewModelProvider that the view model factories in this package consume. get()
 * resolves a ViewModelHost and a ViewModelFactory from two stored providers, host first, then
 * passes both to ViewModelModule.provideViewModelProvider$app_release. The returned value is
 * checked for null.
 */
package lock_app.kas.com.au.kas_manager_app.di;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ViewModelModule_ProvideViewModelProvider$app_releaseFactory implements Factory<ViewModelProvider> {
  /**
   * Both providers are queried on every get(); nothing here keeps the host, the factory or the
   * built ViewModelProvider.
   */
  private final Provider<ViewModelHost> hostProvider;

  private final Provider<ViewModelFactory> factoryProvider;

  public ViewModelModule_ProvideViewModelProvider$app_releaseFactory(
      Provider<ViewModelHost> hostProvider, Provider<ViewModelFactory> factoryProvider) {
    this.hostProvider = hostProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public ViewModelProvider get() {
    return provideInstance(hostProvider, factoryProvider);
  }

  public static ViewModelProvider provideInstance(Provider<ViewModelHost> hostProvider,
      Provider<ViewModelFactory> factoryProvider) {
    // The host is resolved before the factory, because Java evaluates arguments left to right; if
    // either lookup throws, the module method is not reached.
    return proxyProvideViewModelProvider$app_release(hostProvider.get(), factoryProvider.get());
  }

  /**
   * Static creator taking the same two providers as the constructor.
   */
  public static ViewModelModule_ProvideViewModelProvider$app_releaseFactory create(
      Provider<ViewModelHost> hostProvider, Provider<ViewModelFactory> factoryProvider) {
    return new ViewModelModule_ProvideViewModelProvider$app_releaseFactory(hostProvider, factoryProvider);
  }

  public static ViewModelProvider proxyProvideViewModelProvider$app_release(ViewModelHost host,
      ViewModelFactory factory) {
    // Throws a NullPointerException with this message if the module returns null, so dependent
    // factories always receive a usable ViewModelProvider.
    return Preconditions.checkNotNull(ViewModelModule.provideViewModelProvider$app_release(host, factory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
