/*
 * Base class that gives each activity its own Dagger InstanceComponent in onCreate. The component
 * depends on the application graph and binds this activity as its ViewModelHost. Subclasses
 * receive it through inject and pass it to their own overload of InstanceComponent.inject.
 */
package lock_app.kas.com.au.kas_manager_app.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import lock_app.kas.com.au.kas_manager_app.KasApplication
import lock_app.kas.com.au.kas_manager_app.di.DaggerInstanceComponent
import lock_app.kas.com.au.kas_manager_app.di.InstanceComponent
import lock_app.kas.com.au.kas_manager_app.di.ViewModelHost
import lock_app.kas.com.au.kas_manager_app.di.ViewModelModule

abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws ClassCastException unless the manifest's application class is KasApplication.
        val app = applicationContext as KasApplication

        // A new component is built on every onCreate, including after recreation, so PerInstance
        // objects live only as long as this activity instance.
        inject(DaggerInstanceComponent.builder()
            .applicationComponent(app.applicationComponent)
            .viewModelModule(ViewModelModule)
            .host(ViewModelHost.ActivityHost(this))
            .build())
    }

    abstract fun inject(injector: InstanceComponent)
}
