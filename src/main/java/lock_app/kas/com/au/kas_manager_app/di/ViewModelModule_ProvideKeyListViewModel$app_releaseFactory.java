/*
 * Supplies the KeyListViewModel that DaggerInstanceComponent injects into KeyListFragment, by
 * taking a ViewModelProvider from the wrapped provider and passing it to
 * ViewModelModule.provideKeyListViewModel$app_release. That component wraps this factory in
 * DoubleCheck, so get() runs only on the first request.
 */
package lock_app.kas.com.au.kas_manager_app.di;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import lock_app.kas.com.au.kas_manager_app.features.keylist.KeyListViewModel;

public final class ViewModelModule_ProvideKeyListViewModel$app_releaseFactory implements Factory<KeyListViewModel> {
  /**
   * Source of the ViewModelProvider, read on each get() rather than at construction.
   */
  private final Provider<ViewModelProvider> viewModelProvider;

  public ViewModelModule_ProvideKeyListViewModel$app_releaseFactory(
      Provider<ViewModelProvider> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public KeyListViewModel get() {
    return provideInstance(viewModelProvider);
  }

  /**
   * Keeps no cache: every call fetches a ViewModelProvider and goes through the module method
   * again.
   */
  public static KeyListViewModel provideInstance(Provider<ViewModelProvider> viewModelProvider) {
    return proxyProvideKeyListViewModel$app_release(viewModelProvider.get());
  }

  public static ViewModelModule_ProvideKeyListViewModel$app_releaseFactory create(
      Provider<ViewModelProvider> viewModelProvider) {
    return new ViewModelModule_ProvideKeyListViewModel$app_releaseFactory(viewModelProvider);
  }

  /**
   * A null from the module method makes Preconditions.checkNotNull throw NullPointerException with
   * the quoted message.
   */
  public static KeyListViewModel proxyProvideKeyListViewModel$app_release(
      ViewModelProvider viewModelProvider) {
    return Preconditions.checkNotNull(
        ViewModelModule.provideKeyListViewModel$app_release(viewModelProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
