/*
 * Supplies a RegisterViewModel to the graph: the stored provider yields a ViewModelProvider, which
 * ViewModelModule.provideRegisterViewModel$app_release turns into the view model. A null result is
 * rejected.
 */
package lock_app.kas.com.au.kas_manager_app.di;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import lock_app.kas.com.au.kas_manager_app.features.login.RegisterViewModel;

public final class ViewModelModule_ProvideRegisterViewModel$app_releaseFactory implements Factory<RegisterViewModel> {
  /**
   * Resolved on each get() call; this factory holds no instance of its own.
   */
  private final Provider<ViewModelProvider> viewModelProvider;

  public ViewModelModule_ProvideRegisterViewModel$app_releaseFactory(
      Provider<ViewModelProvider> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public RegisterViewModel get() {
    return provideInstance(viewModelProvider);
  }

  /**
   * Unwraps the provider once and forwards the value to the static proxy below.
   */
  public static RegisterViewModel provideInstance(Provider<ViewModelProvider> viewModelProvider) {
    return proxyProvideRegisterViewModel$app_release(viewModelProvider.get());
  }

  public static ViewModelModule_ProvideRegisterViewModel$app_releaseFactory create(
      Provider<ViewModelProvider> viewModelProvider) {
    return new ViewModelModule_ProvideRegisterViewModel$app_releaseFactory(viewModelProvider);
  }

  public static RegisterViewModel proxyProvideRegisterViewModel$app_release(ViewModelProvider viewModelProvider) {
    // If the module method returns null, this throws a NullPointerException with the quoted
    // message instead of passing null on.
    return Preconditions.checkNotNull(ViewModelModule.provideRegisterViewModel$app_release(viewModelProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
