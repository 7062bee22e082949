/*
 * Gives a PinGenerate instance its KasApi through Dagger's MembersInjector, the only field set
 * here. The stored provider is asked once per injectMembers call, and the static setter assigns
 * the result directly.
 */
package lock_app.kas.com.au.kas_manager_app.features.pin;

import dagger.MembersInjector;

import javax.inject.Provider;

import lock_app.kas.com.au.kas_manager_app.network.KasApi;

public final class PinGenerate_MembersInjector implements MembersInjector<PinGenerate> {

    private final Provider<KasApi> mKasApiProvider;

    public PinGenerate_MembersInjector(Provider<KasApi> mKasApiProvider) {
        this.mKasApiProvider = mKasApiProvider;
    }

    public static MembersInjector<PinGenerate> create(Provider<KasApi> mKasApiProvider) {
        return new PinGenerate_MembersInjector(mKasApiProvider);
    }

    @Override
    public void injectMembers(PinGenerate instance) {
        injectMKasApi(instance, mKasApiProvider.get());
    }

    public static void injectMKasApi(PinGenerate instance, KasApi mKasApi) {
        instance.mKasApi = mKasApi;
    }
}
