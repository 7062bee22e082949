/*
 * Sets the KasApi and KeyListViewModel fields of a KeyListFragment through Dagger's
 * MembersInjector interface. Both providers are held from construction, and injectMembers draws
 * one value from each per call, passing it to a static setter that assigns the fragment field.
 */
package lock_app.kas.com.au.kas_manager_app.features.keylist;

import dagger.MembersInjector;

import javax.inject.Provider;

import lock_app.kas.com.au.kas_manager_app.network.KasApi;

public final class KeyListFragment_MembersInjector implements MembersInjector<KeyListFragment> {

    private final Provider<KasApi> mKasApiProvider;

    private final Provider<KeyListViewModel> viewModelProvider;

    public KeyListFragment_MembersInjector(
            Provider<KasApi> mKasApiProvider, Provider<KeyListViewModel> viewModelProvider) {
        this.mKasApiProvider = mKasApiProvider;
        this.viewModelProvider = viewModelProvider;
    }

    public static MembersInjector<KeyListFragment> create(
            Provider<KasApi> mKasApiProvider, Provider<KeyListViewModel> viewModelProvider) {
        return new KeyListFragment_MembersInjector(mKasApiProvider, viewModelProvider);
    }

    @Override
    public void injectMembers(KeyListFragment instance) {
        injectMKasApi(instance, mKasApiProvider.get());
        injectViewModel(instance, viewModelProvider.get());
    }

    /**
     * Writes the field with no null check or copy, so the fragment keeps exactly the reference
     * passed here; the field must be visible to this package.
     */
    public static void injectMKasApi(KeyListFragment instance, KasApi mKasApi) {
        instance.mKasApi = mKasApi;
    }

    public static void injectViewModel(KeyListFragment instance, KeyListViewModel viewModel) {
        instance.viewModel = viewModel;
    }
}
