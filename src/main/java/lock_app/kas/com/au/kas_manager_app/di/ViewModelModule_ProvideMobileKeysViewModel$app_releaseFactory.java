/*
 * Supplies a MobileKeysViewModel. get() delegates to provideInstance, which resolves a
 * ViewModelProvider and then calls ViewModelModule.provideMobileKeysViewModel$app_release through
 * a null-checking proxy.
 */
package lock_app.kas.com.au.kas_manager_app.di;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import lock_app.kas.com.au.kas_manager_app.features.home.MobileKeysViewModel;

public final class ViewModelModule_ProvideMobileKeysViewModel$app_releaseFactory implements Factory<MobileKeysViewModel> {
  /**
   * Consulted again on each get(); repeated calls may yield different instances if the provider
   * does.
   */
  private final Provider<ViewModelProvider> viewModelProvider;

  public ViewModelModule_ProvideMobileKeysViewModel$app_releaseFactory(
      Provider<ViewModelProvider> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public MobileKeysViewModel get() {
    return provideInstance(viewModelProvider);
  }

  public static MobileKeysViewModel provideInstance(Provider<ViewModelProvider> viewModelProvider) {
    return proxyProvideMobileKeysViewModel$app_release(viewModelProvider.get());
  }

  /**
   * Static creator that builds the same object as the constructor.
   */
  public static ViewModelModule_ProvideMobileKeysViewModel$app_releaseFactory create(
      Provider<ViewModelProvider> viewModelProvider) {
    return new ViewModelModule_ProvideMobileKeysViewModel$app_releaseFactory(viewModelProvider);
  }

  public static MobileKeysViewModel proxyProvideMobileKeysViewModel$app_release(ViewModelProvider viewModelProvider) {
    // checkNotNull throws a NullPointerException with this message on a null result, so callers
    // can rely on a non-null MobileKeysViewModel.
    return Preconditions.checkNotNull(ViewModelModule.provideMobileKeysViewModel$app_release(viewModelProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
