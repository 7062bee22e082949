/*
 * Supplies a LocksViewModel: each get() takes a ViewModelProvider from the stored provider and
 * hands it to ViewModelModule.provideLockViewModel$app_release, whose result is checked for null
 * before it is returned.
 */
package lock_app.kas.com.au.kas_manager_app.di;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import lock_app.kas.com.au.kas_manager_app.features.locks.LocksViewModel;

public final class ViewModelModule_ProvideLockViewModel$app_releaseFactory implements Factory<LocksViewModel> {
  /**
   * Read afresh on every get(); nothing in this class caches the ViewModelProvider or the view
   * model built from it.
   */
  private final Provider<ViewModelProvider> viewModelProvider;

  public ViewModelModule_ProvideLockViewModel$app_releaseFactory(
      Provider<ViewModelProvider> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public LocksViewModel get() {
    return provideInstance(viewModelProvider);
  }

  /**
   * Static path that needs only a Provider, so callers can build the view model without creating a
   * factory instance.
   */
  public static LocksViewModel provideInstance(Provider<ViewModelProvider> viewModelProvider) {
    return proxyProvideLockViewModel$app_release(viewModelProvider.get());
  }

  public static ViewModelModule_ProvideLockViewModel$app_releaseFactory create(
      Provider<ViewModelProvider> viewModelProvider) {
    return new ViewModelModule_ProvideLockViewModel$app_releaseFactory(viewModelProvider);
  }

  public static LocksViewModel proxyProvideLockViewModel$app_release(ViewModelProvider viewModelProvider) {
    // If the module method returns null, Preconditions.checkNotNull throws a NullPointerException
    // carrying this message, so callers never get a null LocksViewModel.
    return Preconditions.checkNotNull(ViewModelModule.provideLockViewModel$app_release(viewModelProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
