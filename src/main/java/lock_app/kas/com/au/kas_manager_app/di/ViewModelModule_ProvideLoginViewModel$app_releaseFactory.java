/*
 * Supplies a LoginViewModel by pulling a ViewModelProvider from the stored provider and passing it
 * to ViewModelModule.provideLoginViewModel$app_release. The result is checked for null on the way
 * out.
 */
package lock_app.kas.com.au.kas_manager_app.di;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import lock_app.kas.com.au.kas_manager_app.features.login.LoginViewModel;

public final class ViewModelModule_ProvideLoginViewModel$app_releaseFactory implements Factory<LoginViewModel> {
  /**
   * Asked for a new value on every get(), because this class keeps no cached copy.
   */
  private final Provider<ViewModelProvider> viewModelProvider;

  public ViewModelModule_ProvideLoginViewModel$app_releaseFactory(
      Provider<ViewModelProvider> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public LoginViewModel get() {
    return provideInstance(viewModelProvider);
  }

  public static LoginViewModel provideInstance(Provider<ViewModelProvider> viewModelProvider) {
    return proxyProvideLoginViewModel$app_release(viewModelProvider.get());
  }

  public static ViewModelModule_ProvideLoginViewModel$app_releaseFactory create(
      Provider<ViewModelProvider> viewModelProvider) {
    return new ViewModelModule_ProvideLoginViewModel$app_releaseFactory(viewModelProvider);
  }

  /**
   * Static entry for callers that already hold a ViewModelProvider rather than a Provider of one.
   */
  public static LoginViewModel proxyProvideLoginViewModel$app_release(ViewModelProvider viewModelProvider) {
    // A null from the module method becomes a NullPointerException with this message, so get()
    // either returns a LoginViewModel or throws.
    return Preconditions.checkNotNull(ViewModelModule.provideLoginViewModel$app_release(viewModelProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
