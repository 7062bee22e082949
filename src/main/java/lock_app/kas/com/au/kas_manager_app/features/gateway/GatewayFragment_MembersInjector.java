/*
 * Fills the injectable fields of a GatewayFragment that already exists. injectMembers resolves a
 * GatewayViewModel and a KasApi from the stored providers and writes them into the fragment's
 * viewModel and mKasApi fields. The fragment must already be constructed, and it should be
 * injected before it reads either field.
 */
package lock_app.kas.com.au.kas_manager_app.features.gateway;

import dagger.MembersInjector;

import javax.inject.Provider;

import lock_app.kas.com.au.kas_manager_app.network.KasApi;

public final class GatewayFragment_MembersInjector implements MembersInjector<GatewayFragment> {
  /**
   * Resolved on each injectMembers call, so injecting a second fragment fetches its own value from
   * this provider.
   */
  private final Provider<GatewayViewModel> viewModelProvider;

  private final Provider<KasApi> mKasApiProvider;

  public GatewayFragment_MembersInjector(Provider<GatewayViewModel> viewModelProvider,
      Provider<KasApi> mKasApiProvider) {
    this.viewModelProvider = viewModelProvider;
    this.mKasApiProvider = mKasApiProvider;
  }

  public static MembersInjector<GatewayFragment> create(
      Provider<GatewayViewModel> viewModelProvider, Provider<KasApi> mKasApiProvider) {
    return new GatewayFragment_MembersInjector(viewModelProvider, mKasApiProvider);
  }

  @Override
  public void injectMembers(GatewayFragment instance) {
    // The view model is resolved and assigned before the KasApi; if the second lookup throws,
    // viewModel is already set.
    injectViewModel(instance, viewModelProvider.get());
    injectMKasApi(instance, mKasApiProvider.get());
  }

  public static void injectViewModel(GatewayFragment instance, GatewayViewModel viewModel) {
    // Plain field assignment with no null check, so the field has to stay visible to this package
    // for this to compile.
    instance.viewModel = viewModel;
  }

  public static void injectMKasApi(GatewayFragment instance, KasApi mKasApi) {
    // Overwrites any value already in the field; calling injectMembers again replaces both fields.
    instance.mKasApi = mKasApi;
  }
}
