/*
 * Supplies a LocksViewModel and a KasApi to a LocksFragment for Dagger's MembersInjector.
 * Providers are fixed at construction; each injectMembers call fetches one value from each and
 * stores it in the fragment through the static setters below.
 */
package lock_app.kas.com.au.kas_manager_app.features.locks;

import dagger.MembersInjector;

import javax.inject.Provider;

import lock_app.kas.com.au.kas_manager_app.network.KasApi;

public final class LocksFragment_MembersInjector implements MembersInjector<LocksFragment> {

    private final Provider<LocksViewModel> viewModelProvider;

    private final Provider<KasApi> mKasApiProvider;

    public LocksFragment_MembersInjector(
            Provider<LocksViewModel> viewModelProvider, Provider<KasApi> mKasApiProvider) {
        this.viewModelProvider = viewModelProvider;
        this.mKasApiProvider = mKasApiProvider;
    }

    public static MembersInjector<LocksFragment> create(
            Provider<LocksViewModel> viewModelProvider, Provider<KasApi> mKasApiProvider) {
        return new LocksFragment_MembersInjector(viewModelProvider, mKasApiProvider);
    }

    @Override
    public void injectMembers(LocksFragment instance) {
        injectViewModel(instance, viewModelProvider.get());
        injectMKasApi(instance, mKasApiProvider.get());
    }

    public static void injectViewModel(LocksFragment instance, LocksViewModel viewModel) {
        instance.viewModel = viewModel;
    }

    public static void injectMKasApi(LocksFragment instance, KasApi mKasApi) {
        instance.mKasApi = mKasApi;
    }
}
