/*
 * Shows a setup screen whose scan button opens UnactivatedDevicesFragment inside child_container,
 * but only once KasApplication holds a lock SDK instance; otherwise a toast reports that the SDK
 * is not initialised. binding is created in onCreateView, so onResume and the click listener
 * depend on that having run first. Each resume makes the image and scan button visible again.
 */
package lock_app.kas.com.au.kas_manager_app.features.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import lock_app.kas.com.au.kas_manager_app.KasApplication
import lock_app.kas.com.au.kas_manager_app.R
import lock_app.kas.com.au.kas_manager_app.base.BaseFragment
import lock_app.kas.com.au.kas_manager_app.databinding.FragmentSetupBinding

class SetupFragment : BaseFragment() {
    /**
     * Holds the most recent child, replaced with a new instance on every successful tap.
     */
    private var subFragment: UnactivatedDevicesFragment? = null
    override fun onResume() {
        super.onResume()
        // Runs after onCreateView, so binding is already initialised here.
        binding.img.visibility = View.VISIBLE
        binding.btnScan.visibility = View.VISIBLE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_setup, container, false)

        binding.btnScan.setOnClickListener {
            // A null ulockInstance blocks the scan; return@setOnClickListener leaves only this
            // lambda.
            if (KasApplication.ulockInstance == null) {
                Toast.makeText(activity, R.string.status_sdk_not_initialized, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            } else {
                    subFragment = UnactivatedDevicesFragment()
                val transaction = childFragmentManager.beginTransaction()
                transaction.replace(R.id.child_container, subFragment!!)
                // With this back-stack entry, Back pops the child and shows the setup layout again
                // instead of leaving this fragment.
                transaction.addToBackStack("setup")
                transaction.commit()
            }
        }

        return binding.root
    }

    /**
     * Reading this before onCreateView assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentSetupBinding

    /**
     * Shows the same not-initialised toast as the scan button when ulockInstance is null.
     */
    fun setupLockHandler(target: View) {
        if (KasApplication.ulockInstance == null) {
            Toast.makeText(activity, R.string.status_sdk_not_initialized, Toast.LENGTH_SHORT).show()
        }
    }

}
