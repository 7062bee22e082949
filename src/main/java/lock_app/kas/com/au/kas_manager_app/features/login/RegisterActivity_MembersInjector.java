/*
 * Sets a RegisterActivity's RegisterViewModel and KasApi fields through Dagger's MembersInjector.
 * Providers are held from construction, and each injectMembers call asks each for one value and
 * passes it to the static setters, which assign the fields directly.
 */
package lock_app.kas.com.au.kas_manager_app.features.login;

import dagger.MembersInjector;

import javax.inject.Provider;

import lock_app.kas.com.au.kas_manager_app.network.KasApi;

public final class RegisterActivity_MembersInjector implements MembersInjector<RegisterActivity> {

    private final Provider<RegisterViewModel> viewModelProvider;

    private final Provider<KasApi> mKasApiProvider;

    public RegisterActivity_MembersInjector(
            Provider<RegisterViewModel> viewModelProvider, Provider<KasApi> mKasApiProvider) {
        this.viewModelProvider = viewModelProvider;
        this.mKasApiProvider = mKasApiProvider;
    }

    /**
     * Returns a new injector on every call rather than a cached one; two injectors built from the
     * same providers behave the same way.
     */
    public static MembersInjector<RegisterActivity> create(
            Provider<RegisterViewModel> viewModelProvider, Provider<KasApi> mKasApiProvider) {
        return new RegisterActivity_MembersInjector(viewModelProvider, mKasApiProvider);
    }

    @Override
    public void injectMembers(RegisterActivity instance) {
        injectViewModel(instance, viewModelProvider.get());
        injectMKasApi(instance, mKasApiProvider.get());
    }

    public static void injectViewModel(RegisterActivity instance, RegisterViewModel viewModel) {
        instance.viewModel = viewModel;
    }

    public static void injectMKasApi(RegisterActivity instance, KasApi mKasApi) {
        instance.mKasApi = mKasApi;
    }
}
