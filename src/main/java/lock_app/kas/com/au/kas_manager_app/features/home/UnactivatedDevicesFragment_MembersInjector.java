/*
 * Injects an UnactivatedScreenViewModel and a KasApi into an UnactivatedDevicesFragment for
 * Dagger's MembersInjector. The constructor and create keep both providers, and injectMembers asks
 * each for one value per call and routes it through the matching static setter, which assigns the
 * fragment field directly.
 */
package lock_app.kas.com.au.kas_manager_app.features.home;

import dagger.MembersInjector;

import javax.inject.Provider;

import lock_app.kas.com.au.kas_manager_app.network.KasApi;

public final class UnactivatedDevicesFragment_MembersInjector implements MembersInjector<UnactivatedDevicesFragment> {

    private final Provider<UnactivatedScreenViewModel> viewModelProvider;
    private final Provider<KasApi> mKasApiProvider;

    /**
     * Takes the view-model provider first and the KasApi provider second, as create does; swapping
     * the two arguments would not compile, because their type arguments differ.
     */
    public UnactivatedDevicesFragment_MembersInjector(Provider<UnactivatedScreenViewModel> viewModelProvider
            , Provider<KasApi> mKasApiProvider) {
        this.viewModelProvider = viewModelProvider;
        this.mKasApiProvider = mKasApiProvider;
    }

    public static MembersInjector<UnactivatedDevicesFragment> create(Provider<UnactivatedScreenViewModel> viewModelProvider
            , Provider<KasApi> mKasApiProvider) {
        return new UnactivatedDevicesFragment_MembersInjector(viewModelProvider, mKasApiProvider);
    }

    @Override
    public void injectMembers(UnactivatedDevicesFragment instance) {
        // Each get call happens per injection, so whether two fragments share a view model depends
        // on the provider passed in, not on this class.
        injectViewModel(instance, viewModelProvider.get());
        injectMKasApi(instance, mKasApiProvider.get());
    }

    public static void injectViewModel(UnactivatedDevicesFragment instance, UnactivatedScreenViewModel viewModel) {
        instance.viewModel = viewModel;
    }

    public static void injectMKasApi(UnactivatedDevicesFragment instance, KasApi mKasApi) {
        instance.mKasApi = mKasApi;
    }

}
