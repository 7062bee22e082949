/*
 * Fills an AccountFragment's KasApi and AccountViewModel fields through Dagger's MembersInjector
 * interface. The two providers are kept from construction, and each injectMembers call asks each
 * provider once for a value and hands it to a static setter that writes the field directly.
 */
package lock_app.kas.com.au.kas_manager_app.features.home;

import dagger.MembersInjector;

import javax.inject.Provider;

import lock_app.kas.com.au.kas_manager_app.network.KasApi;

public final class AccountFragment_MembersInjector implements MembersInjector<AccountFragment> {

    private final Provider<KasApi> mKasApiProvider;

    private final Provider<AccountViewModel> viewModelProvider;

    public AccountFragment_MembersInjector(
            Provider<KasApi> mKasApiProvider, Provider<AccountViewModel> viewModelProvider) {
        this.mKasApiProvider = mKasApiProvider;
        this.viewModelProvider = viewModelProvider;
    }

    public static MembersInjector<AccountFragment> create(
            Provider<KasApi> mKasApiProvider, Provider<AccountViewModel> viewModelProvider) {
        return new AccountFragment_MembersInjector(mKasApiProvider, viewModelProvider);
    }

    @Override
    public void injectMembers(AccountFragment instance) {
        injectMKasApi(instance, mKasApiProvider.get());
        injectViewModel(instance, viewModelProvider.get());
    }

    public static void injectMKasApi(AccountFragment instance, KasApi mKasApi) {
        instance.mKasApi = mKasApi;
    }

    public static void injectViewModel(AccountFragment instance, AccountViewModel viewModel) {
        instance.viewModel = viewModel;
    }
}
