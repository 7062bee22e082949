/*
 * Fills a PasswordResetActivity's viewModel and mKasApi fields for Dagger's MembersInjector. Both
 * providers are kept from construction; each injectMembers call pulls one value from each and
 * writes it into the activity through a static setter.
 */
package lock_app.kas.com.au.kas_manager_app.features.login;

import dagger.MembersInjector;

import javax.inject.Provider;

import lock_app.kas.com.au.kas_manager_app.network.KasApi;

public final class PasswordResetActivity_MembersInjector implements MembersInjector<PasswordResetActivity> {

    /**
     * Yields the ForgotViewModel placed in the activity's viewModel field; the setter below
     * accepts only that type, so a provider of another view-model type would not compile here.
     */
    private final Provider<ForgotViewModel> viewModelProvider;

    private final Provider<KasApi> mKasApiProvider;

    public PasswordResetActivity_MembersInjector(
            Provider<ForgotViewModel> viewModelProvider, Provider<KasApi> mKasApiProvider) {
        this.viewModelProvider = viewModelProvider;
        this.mKasApiProvider = mKasApiProvider;
    }

    public static MembersInjector<PasswordResetActivity> create(
            Provider<ForgotViewModel> viewModelProvider, Provider<KasApi> mKasApiProvider) {
        return new PasswordResetActivity_MembersInjector(viewModelProvider, mKasApiProvider);
    }

    @Override
    public void injectMembers(PasswordResetActivity instance) {
        injectViewModel(instance, viewModelProvider.get());
        injectMKasApi(instance, mKasApiProvider.get());
    }

    public static void injectViewModel(PasswordResetActivity instance, ForgotViewModel viewModel) {
        instance.viewModel = viewModel;
    }

    public static void injectMKasApi(PasswordResetActivity instance, KasApi mKasApi) {
        instance.mKasApi = mKasApi;
    }
}
