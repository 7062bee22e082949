/*
 * Per-screen Dagger graph, scoped PerInstance. It takes KasApi from ApplicationComponent and binds
 * the ViewModelHost it was built with. BaseActivity builds one, and each activity or fragment type
 * listed calls the matching inject to fill its injected members.
 */
package lock_app.kas.com.au.kas_manager_app.di

import dagger.BindsInstance
import dagger.Component
import lock_app.kas.com.au.kas_manager_app.features.gateway.GatewayFragment
import lock_app.kas.com.au.kas_manager_app.features.home.AccountFragment
import lock_app.kas.com.au.kas_manager_app.features.home.HomeActivity
import lock_app.kas.com.au.kas_manager_app.features.home.MobileKeysActivity
import lock_app.kas.com.au.kas_manager_app.features.home.UnactivatedDevicesFragment
import lock_app.kas.com.au.kas_manager_app.features.keylist.KeyListFragment
import lock_app.kas.com.au.kas_manager_app.features.locks.LocksFragment
import lock_app.kas.com.au.kas_manager_app.features.login.LoginActivity
import lock_app.kas.com.au.kas_manager_app.features.login.PasswordResetActivity
import lock_app.kas.com.au.kas_manager_app.features.login.RegisterActivity
import lock_app.kas.com.au.kas_manager_app.features.pin.PinGenerate
import lock_app.kas.com.au.kas_manager_app.features.share.ShareKey

@PerInstance
@Component(dependencies = [
    ApplicationComponent::class
], modules = [
    ViewModelModule::class
])
interface InstanceComponent {

    @Component.Builder
    interface Builder {
        /**
         * Required: the build fails unless a host is supplied, and the host becomes a binding
         * anyone in this graph can inject.
         */
        @BindsInstance
        fun host(host: ViewModelHost): Builder

        fun build(): InstanceComponent

        fun viewModelModule(viewModelModule: ViewModelModule): Builder
        /**
         * Must be set, since the dependency is not optional. The KasApi singleton comes through
         * it.
         */
        fun applicationComponent(applicationComponent: ApplicationComponent): Builder
    }

    /**
     * Dagger matches on the declared type, so each class that wants injection needs its own
     * overload here; a subclass passed as its parent type gets only the parent's members.
     */
    fun inject(activity: LoginActivity)

    fun inject(activity: RegisterActivity)

    fun inject(activity: HomeActivity)

    fun inject(activity: PasswordResetActivity)

    fun inject(activity: MobileKeysActivity)

    fun inject(fragment: KeyListFragment)

    fun inject(fragment: PinGenerate)

    fun inject(fragment: ShareKey)

    fun inject(fragment: AccountFragment)

    fun inject(fragment: GatewayFragment)

    fun inject(fragment: UnactivatedDevicesFragment)

    fun inject(fragment: LocksFragment)
}
