/*
 * Holds the app's process-wide objects: the ULock SDK is registered in onCreate, and the
 * application context and the ULockAPI handle are kept in static fields. A Dagger
 * ApplicationComponent is built lazily the first time it is read.
 */
package lock_app.kas.com.au.kas_manager_app

import android.app.Application
import android.content.Context
import com.sellaren.ulocksdk.ULockAPI
import lock_app.kas.com.au.kas_manager_app.di.ApplicationComponent
import lock_app.kas.com.au.kas_manager_app.di.DaggerApplicationComponent

open class KasApplication : Application() {

    // Backed by the shared instance held in the companion object
    var ulockInstance: ULockAPI
        get() = Companion.ulockInstance
        set(ulockInstance) {
            Companion.ulockInstance = ulockInstance
        }

    /**
     * Built on first access and then reused; this application is bound as the graph's Context.
     */
    val applicationComponent: ApplicationComponent by lazy {
        DaggerApplicationComponent.builder()
            .context(this)
            .build()
    }

    override fun onCreate() {
        super.onCreate()
        // Set before SDK registration, so any code that reads mContext later in this onCreate
        // finds it set.
        mContext = this
        ULockAPI.registerApplication(this);
    }

    companion object {
        lateinit var mContext:Context
        lateinit var ulockInstance: ULockAPI
    }

}
