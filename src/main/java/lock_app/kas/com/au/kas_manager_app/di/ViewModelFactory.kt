/*
 * Builds ViewModels for the per-screen graph; one factory is kept for each InstanceComponent.
 */
package lock_app.kas.com.au.kas_manager_app.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject

@PerInstance
class ViewModelFactory @Inject constructor(): ViewModelProvider.Factory {

    /**
     * Calls the public no-argument constructor by reflection. A ViewModel class without one ends
     * in IllegalArgumentException.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T = try {
        //Try to find a constructor without a host
        modelClass.getConstructor().newInstance()
    } catch (exception: Exception) {
        try {
            modelClass.getConstructor().newInstance()

        } catch (e: Exception) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

}
