package lock_app.kas.com.au.kas_manager_app.features.base

import android.content.Context
import androidx.fragment.app.Fragment
import lock_app.kas.com.au.kas_manager_app.KasApplication
import lock_app.kas.com.au.kas_manager_app.di.DaggerInstanceComponent
import lock_app.kas.com.au.kas_manager_app.di.InstanceComponent
import lock_app.kas.com.au.kas_manager_app.di.ViewModelHost
import lock_app.kas.com.au.kas_manager_app.di.ViewModelModule

/**
 * Injects a fragment on attach, before its view is created. View models are scoped to the
 * fragment itself, so ViewModelProviders.of(this) later returns the same instances.
 */
abstract class KasBaseFragment : Fragment() {

    override fun onAttach(context: Context) {
        super.onAttach(context)

        val app = context.applicationContext as KasApplication

        inject(DaggerInstanceComponent.builder()
            .applicationComponent(app.applicationComponent)
            .viewModelModule(ViewModelModule)
            .host(ViewModelHost.FragmentHost(this))
            .build())
    }

    abstract fun inject(injector: InstanceComponent)
}
