/*
 * Fills ShareKey's injected fields from two providers. Each call to injectMembers asks both
 * providers for a value and passes it to the static method that assigns the field. The static
 * methods also let a component set a single field without creating an injector.
 */
package lock_app.kas.com.au.kas_manager_app.features.share;

import dagger.MembersInjector;

import javax.inject.Provider;

import lock_app.kas.com.au.kas_manager_app.network.KasApi;

/**
 * Sets ShareKey's mKasApi and then viewModel by direct assignment, so both fields need
 * package-level or wider access.
 */
public final class ShareKey_MembersInjector implements MembersInjector<ShareKey> {

    private final Provider<KasApi> mKasApiProvider;

    private final Provider<ShareKeyViewModel> viewModelProvider;

    public ShareKey_MembersInjector(
            Provider<KasApi> mKasApiProvider, Provider<ShareKeyViewModel> viewModelProvider) {
        this.mKasApiProvider = mKasApiProvider;
        this.viewModelProvider = viewModelProvider;
    }

    /**
     * Same as the constructor; the providers are stored and not called until injectMembers runs.
     */
    public static MembersInjector<ShareKey> create(
            Provider<KasApi> mKasApiProvider, Provider<ShareKeyViewModel> viewModelProvider) {
        return new ShareKey_MembersInjector(mKasApiProvider, viewModelProvider);
    }

    @Override
    public void injectMembers(ShareKey instance) {
        // Whether repeated calls return shared or new objects depends on how each provider was
        // built.
        injectMKasApi(instance, mKasApiProvider.get());
        injectViewModel(instance, viewModelProvider.get());
    }

    public static void injectMKasApi(ShareKey instance, KasApi mKasApi) {
        instance.mKasApi = mKasApi;
    }

    public static void injectViewModel(ShareKey instance, ShareKeyViewModel viewModel) {
        instance.viewModel = viewModel;
    }
}
