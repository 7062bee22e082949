/*
 * Writes a MobileKeysViewModel and a KasApi into a MobileKeysActivity for Dagger's
 * MembersInjector. Providers are stored once at construction, and injectMembers pulls one value
 * from each per call and passes it to the static setters. Those setters can also be called on
 * their own with any values, providers aside.
 */
package lock_app.kas.com.au.kas_manager_app.features.home;

import dagger.MembersInjector;

import javax.inject.Provider;

import lock_app.kas.com.au.kas_manager_app.network.KasApi;

public final class MobileKeysActivity_MembersInjector implements MembersInjector<MobileKeysActivity> {

    private final Provider<MobileKeysViewModel> viewModelProvider;

    private final Provider<KasApi> mKasApiProvider;

    public MobileKeysActivity_MembersInjector(
            Provider<MobileKeysViewModel> viewModelProvider, Provider<KasApi> mKasApiProvider) {
        this.viewModelProvider = viewModelProvider;
        this.mKasApiProvider = mKasApiProvider;
    }

    public static MembersInjector<MobileKeysActivity> create(
            Provider<MobileKeysViewModel> viewModelProvider, Provider<KasApi> mKasApiProvider) {
        return new MobileKeysActivity_MembersInjector(viewModelProvider, mKasApiProvider);
    }

    @Override
    public void injectMembers(MobileKeysActivity instance) {
        injectViewModel(instance, viewModelProvider.get());
        injectMKasApi(instance, mKasApiProvider.get());
    }

    /**
     * Plain field assignment, so the activity's viewModel field must be visible within this
     * package, not private; a null argument is stored as is, with no check.
     */
    public static void injectViewModel(MobileKeysActivity instance, MobileKeysViewModel viewModel) {
        instance.viewModel = viewModel;
    }

    public static void injectMKasApi(MobileKeysActivity instance, KasApi mKasApi) {
        instance.mKasApi = mKasApi;
    }
}
