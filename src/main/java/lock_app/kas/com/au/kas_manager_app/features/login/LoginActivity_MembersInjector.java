/*
 * Injects a LoginViewModel and a KasApi into a LoginActivity for Dagger's MembersInjector. The
 * constructor and create store both providers, and injectMembers takes one value from each per
 * call and assigns it to the activity's fields through the static setters.
 */
package lock_app.kas.com.au.kas_manager_app.features.login;

import dagger.MembersInjector;

import javax.inject.Provider;

import lock_app.kas.com.au.kas_manager_app.network.KasApi;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {

    private final Provider<LoginViewModel> viewModelProvider;

    private final Provider<KasApi> mKasApiProvider;

    public LoginActivity_MembersInjector(
            Provider<LoginViewModel> viewModelProvider, Provider<KasApi> mKasApiProvider) {
        this.viewModelProvider = viewModelProvider;
        this.mKasApiProvider = mKasApiProvider;
    }

    public static MembersInjector<LoginActivity> create(
            Provider<LoginViewModel> viewModelProvider, Provider<KasApi> mKasApiProvider) {
        return new LoginActivity_MembersInjector(viewModelProvider, mKasApiProvider);
    }

    @Override
    public void injectMembers(LoginActivity instance) {
        injectViewModel(instance, viewModelProvider.get());
        injectMKasApi(instance, mKasApiProvider.get());
    }

    public static void injectViewModel(LoginActivity instance, LoginViewModel viewModel) {
        instance.viewModel = viewModel;
    }

    /**
     * Assigns the activity's mKasApi field directly, so that field must be visible within this
     * package; a later call replaces the earlier reference.
     */
    public static void injectMKasApi(LoginActivity instance, KasApi mKasApi) {
        instance.mKasApi = mKasApi;
    }
}
