/*
 * Records whether an activity or a fragment owns an InstanceComponent; it is bound through
 * Builder.host.
 */
package lock_app.kas.com.au.kas_manager_app.di

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

sealed class ViewModelHost {
    data class ActivityHost(val activity: FragmentActivity) : ViewModelHost()
    data class FragmentHost(val fragment: Fragment): ViewModelHost()
}
