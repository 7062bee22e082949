/*
 * Supplies a ShareKeyViewModel. get() resolves a ViewModelProvider from the stored provider and
 * passes it to ViewModelModule.provideShareKeyViewModel$app_release, then returns the result only
 * if it is not null.
 */
package lock_app.kas.com.au.kas_manager_app.di;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import lock_app.kas.com.au.kas_manager_app.features.share.ShareKeyViewModel;

public final class ViewModelModule_ProvideShareKeyViewModel$app_releaseFactory implements Factory<ShareKeyViewModel> {
  /**
   * Fetched again on every get(), so any reuse of instances depends on this provider rather than
   * on the factory.
   */
  private final Provider<ViewModelProvider> viewModelProvider;

  public ViewModelModule_ProvideShareKeyViewModel$app_releaseFactory(
      Provider<ViewModelProvider> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public ShareKeyViewModel get() {
    return provideInstance(viewModelProvider);
  }

  public static ShareKeyViewModel provideInstance(Provider<ViewModelProvider> viewModelProvider) {
    return proxyProvideShareKeyViewModel$app_release(viewModelProvider.get());
  }

  /**
   * Static creator, equivalent to calling the constructor directly.
   */
  public static ViewModelModule_ProvideShareKeyViewModel$app_releaseFactory create(
      Provider<ViewModelProvider> viewModelProvider) {
    return new ViewModelModule_ProvideShareKeyViewModel$app_releaseFactory(viewModelProvider);
  }

  public static ShareKeyViewModel proxyProvideShareKeyViewModel$app_release(ViewModelProvider viewModelProvider) {
    // A null module result ends in a NullPointerException carrying this message, so get() never
    // returns null.
    return Preconditions.checkNotNull(ViewModelModule.provideShareKeyViewModel$app_release(viewModelProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
