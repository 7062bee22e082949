/*
 * Supplies an UnactivatedScreenViewModel: each get() resolves a ViewModelProvider, passes it to
 * ViewModelModule.provideUnactivatedScreenViewModel$app_release and null-checks what comes back
 * before returning it.
 */
package lock_app.kas.com.au.kas_manager_app.di;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import lock_app.kas.com.au.kas_manager_app.features.home.UnactivatedScreenViewModel;

public final class ViewModelModule_ProvideUnactivatedScreenViewModel$app_releaseFactory implements Factory<UnactivatedScreenViewModel> {
  /**
   * Looked up on every get(); this factory stores only the provider, never the resolved value.
   */
  private final Provider<ViewModelProvider> viewModelProvider;

  public ViewModelModule_ProvideUnactivatedScreenViewModel$app_releaseFactory(
      Provider<ViewModelProvider> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public UnactivatedScreenViewModel get() {
    return provideInstance(viewModelProvider);
  }

  /**
   * Splits the lookup from the construction, so the static proxy below can also be called with a
   * ViewModelProvider already in hand.
   */
  public static UnactivatedScreenViewModel provideInstance(
      Provider<ViewModelProvider> viewModelProvider) {
    return proxyProvideUnactivatedScreenViewModel$app_release(viewModelProvider.get());
  }

  public static ViewModelModule_ProvideUnactivatedScreenViewModel$app_releaseFactory create(
      Provider<ViewModelProvider> viewModelProvider) {
    return new ViewModelModule_ProvideUnactivatedScreenViewModel$app_releaseFactory(viewModelProvider);
  }

  public static UnactivatedScreenViewModel proxyProvideUnactivatedScreenViewModel$app_release(ViewModelProvider viewModelProvider) {
    // Preconditions.checkNotNull turns a null return from the module into a NullPointerException
    // with this message.
    return Preconditions.checkNotNull(ViewModelModule.provideUnactivatedScreenViewModel$app_release(viewModelProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
