/*
 * Supplies the GatewayViewModel that DaggerInstanceComponent injects into GatewayFragment, by
 * taking a ViewModelProvider from the wrapped provider and passing it to
 * ViewModelModule.provideGatewayViewModel$app_release. That component wraps this factory in
 * DoubleCheck, so get() runs only on the first request.
 */
package lock_app.kas.com.au.kas_manager_app.di;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import lock_app.kas.com.au.kas_manager_app.features.gateway.GatewayViewModel;

public final class ViewModelModule_ProvideGatewayViewModel$app_releaseFactory implements Factory<GatewayViewModel> {
  /**
   * Source of the ViewModelProvider, consulted on each get() rather than when the factory is
   * created.
   */
  private final Provider<ViewModelProvider> viewModelProvider;

  public ViewModelModule_ProvideGatewayViewModel$app_releaseFactory(
      Provider<ViewModelProvider> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public GatewayViewModel get() {
    return provideInstance(viewModelProvider);
  }

  /**
   * Keeps no cache: each call reads the provider and calls the module method again.
   */
  public static GatewayViewModel provideInstance(Provider<ViewModelProvider> viewModelProvider) {
    return proxyProvideGatewayViewModel$app_release(viewModelProvider.get());
  }

  public static ViewModelModule_ProvideGatewayViewModel$app_releaseFactory create(
      Provider<ViewModelProvider> viewModelProvider) {
    return new ViewModelModule_ProvideGatewayViewModel$app_releaseFactory(viewModelProvider);
  }

  /**
   * A null from the module method ends in NullPointerException carrying the quoted message.
   */
  public static GatewayViewModel proxyProvideGatewayViewModel$app_release(
      ViewModelProvider viewModelProvider) {
    return Preconditions.checkNotNull(
        ViewModelModule.provideGatewayViewModel$app_release(viewModelProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
