/*
 * Root Dagger graph for the app's lifetime, built from NetworkModule, and requiring a Context
 * before build. Its provision method is what dependent components such as InstanceComponent can
 * reach.
 */
package lock_app.kas.com.au.kas_manager_app.di

import android.content.Context
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton
import lock_app.kas.com.au.kas_manager_app.KasApplication
import lock_app.kas.com.au.kas_manager_app.network.KasApi

@Singleton
@Component(modules = [
    NetworkModule::class
])
interface ApplicationComponent {

    @Component.Builder
    interface Builder {
        fun build(): ApplicationComponent

        @BindsInstance
        fun context(context: Context): Builder
    }

    fun inject(application: KasApplication)

    /**
     * A dependent component can use only bindings exposed like this, so KasApi is reachable from
     * activities and fragments through this method.
     */
    fun provideKasApi(): KasApi // provision method

}
