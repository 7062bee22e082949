/*
 * Fragment that hosts one child fragment in R.id.container and handles back navigation among its
 * children. newInstance stores the child, and onCreateView adds it to the child fragment manager
 * the first time the view is built.
 */
package lock_app.kas.com.au.kas_manager_app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import lock_app.kas.com.au.kas_manager_app.R
import lock_app.kas.com.au.kas_manager_app.utils.transaction

open class BaseFragment : Fragment() {
    /**
     * The child to show; set by newInstance and updated when the transaction below runs.
     */
    var currentFragment: Fragment? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragmet_base, container, false)

        // When the view is created again the child is still added and its view comes back by itself.
        currentFragment?.takeIf { !it.isAdded }?.let {
            childFragmentManager.transaction {
                if (childFragmentManager.findFragmentById(R.id.container) == null) {
                    // The tag is the simple name of androidx Fragment, "Fragment", for every
                    // child.
                    add(R.id.container, it, Fragment::class.java.simpleName)
                } else {
                    replace(R.id.container, it, Fragment::class.java.simpleName)
                }
                addToBackStack(Fragment::class.java.simpleName)
                currentFragment = it
            }
        }

        return view
    }

    private inline fun <reified T : Fragment> navigateTo(fragment: T) {
        childFragmentManager.transaction {
            if (childFragmentManager.findFragmentById(R.id.container) == null) {
                add(R.id.container, fragment, T::class.java.simpleName)
            } else {
                replace(R.id.container, fragment, T::class.java.simpleName)
            }
            addToBackStack(T::class.java.simpleName)
            currentFragment = fragment
        }
    }

    /**
     * Pops only while more than one entry is on the stack, so the first child stays. With a count
     * of 1 it returns false, and the caller handles the back press itself.
     */
    fun onBackPressed(): Boolean = if (childFragmentManager.backStackEntryCount > 1) {
        childFragmentManager.popBackStack()
        true
    } else {
        false
    }

    companion object {
        fun newInstance(fragment: Fragment): BaseFragment = BaseFragment().apply {
            currentFragment = fragment
        }
    }
}
