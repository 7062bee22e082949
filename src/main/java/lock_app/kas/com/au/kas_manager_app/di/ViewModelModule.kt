/*
 * Dagger bindings that give each screen its view models through one ViewModelProvider. The
 * provider is built from the injected host, an activity or a fragment, and the injected factory.
 * Every view model method depends on that provider, so the host decides which store an instance
 * comes from and how long it lives. Injecting again into the same host returns the stored object,
 * and a view model outlives configuration changes of its host.
 */
package lock_app.kas.com.au.kas_manager_app.di

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import dagger.Module
import dagger.Provides

import kotlin.jvm.JvmStatic

import lock_app.kas.com.au.kas_manager_app.features.gateway.GatewayViewModel
import lock_app.kas.com.au.kas_manager_app.features.home.AccountViewModel
import lock_app.kas.com.au.kas_manager_app.features.home.MobileKeysViewModel
import lock_app.kas.com.au.kas_manager_app.features.home.UnactivatedScreenViewModel
import lock_app.kas.com.au.kas_manager_app.features.keylist.KeyListViewModel
import lock_app.kas.com.au.kas_manager_app.features.locks.LocksViewModel
import lock_app.kas.com.au.kas_manager_app.features.login.ForgotViewModel
import lock_app.kas.com.au.kas_manager_app.features.login.LoginViewModel
import lock_app.kas.com.au.kas_manager_app.features.login.RegisterViewModel
import lock_app.kas.com.au.kas_manager_app.features.share.ShareKeyViewModel

@Module
object ViewModelModule {

    /*view model provider scoped to the activity or fragment
	  that hosts the view models*/
	@Provides
	@PerInstance
	@JvmStatic
	internal fun provideViewModelProvider(
			host: ViewModelHost, factory: ViewModelFactory
	): ViewModelProvider {
		// The when is an expression with no else, so it compiles only while both host subtypes are
		// covered, and a new subtype needs its own branch here. A fragment host gets a store
		// separate from its activity's.
		return when (host) {
			is ViewModelHost.ActivityHost -> ViewModelProviders.of(
					host.activity, factory
			)
			is ViewModelHost.FragmentHost -> ViewModelProviders.of(
					host.fragment, factory
			)
		}

	}

	@Provides
	@PerInstance
	@JvmStatic
	internal fun provideLoginViewModel(viewModelProvider: ViewModelProvider): LoginViewModel {
		// get returns the view model already stored for this class in the host's store, and calls
		// the factory only when none exists.
		return viewModelProvider.get(LoginViewModel::class.java)
	}

	@Provides
	@PerInstance
	@JvmStatic
	internal fun provideLockViewModel(viewModelProvider: ViewModelProvider): LocksViewModel {
		return viewModelProvider.get(LocksViewModel::class.java)
	}

	@Provides
	@PerInstance
	@JvmStatic
	internal fun provideGatewayViewModel(viewModelProvider: ViewModelProvider): GatewayViewModel {
		return viewModelProvider.get(GatewayViewModel::class.java)
	}

	@Provides
	@PerInstance
	@JvmStatic
	internal fun provideRegisterViewModel(viewModelProvider: ViewModelProvider): RegisterViewModel {
		return viewModelProvider.get(RegisterViewModel::class.java)
	}

	@Provides
	@PerInstance
	@JvmStatic
	internal fun provideForgotViewModel(viewModelProvider: ViewModelProvider): ForgotViewModel {
		return viewModelProvider.get(ForgotViewModel::class.java)
	}

	@Provides
	@PerInstance
	@JvmStatic
	internal fun provideUnactivatedScreenViewModel(viewModelProvider: ViewModelProvider): UnactivatedScreenViewModel {
		return viewModelProvider.get(UnactivatedScreenViewModel::class.java)
	}

	@Provides
	@PerInstance
	@JvmStatic
	internal fun provideShareKeyViewModel(viewModelProvider: ViewModelProvider): ShareKeyViewModel {
		return viewModelProvider.get(ShareKeyViewModel::class.java)
	}

	@Provides
	@PerInstance
	@JvmStatic
	internal fun provideMobileKeysViewModel(viewModelProvider: ViewModelProvider): MobileKeysViewModel {
		return viewModelProvider.get(MobileKeysViewModel::class.java)
	}

	@Provides
	@PerInstance
	@JvmStatic
	internal fun provideKeyListViewModel(viewModelProvider: ViewModelProvider): KeyListViewModel {
		return viewModelProvider.get(KeyListViewModel::class.java)
	}

	@Provides
	@PerInstance
	@JvmStatic
	internal fun provideAccountViewModel(viewModelProvider: ViewModelProvider): AccountViewModel {
		// Like the providers above, the account view model is tied to whichever host built the
		// provider.
		return viewModelProvider.get(AccountViewModel::class.java)
	}
}
