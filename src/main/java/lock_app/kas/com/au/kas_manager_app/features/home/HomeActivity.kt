/*
 * Hosts a four-page swipeable home screen, with the pages kept in step with a bottom navigation
 * bar both ways. When an unactivated-devices fragment reports a newly activated lock or gateway,
 * the activity adds it to lockList or gwList. It then registers the whole list with the
 * application's ulock SDK instance. Each SDK discovery callback posts the full list to the locks
 * or gateway page on the UI thread. The page fragments are built with the activity, so they exist
 * before setUpBottomNav hands them to the adapter.
 */
package lock_app.kas.com.au.kas_manager_app.features.home

import android.os.Bundle
import android.util.Log
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.sellaren.ulocksdk.device.ActivatedDevice
import com.sellaren.ulocksdk.device.ActivatedLock
import com.sellaren.ulocksdk.device.Gateway

import lock_app.kas.com.au.kas_manager_app.KasApplication
import lock_app.kas.com.au.kas_manager_app.R
import lock_app.kas.com.au.kas_manager_app.base.BaseActivity
import lock_app.kas.com.au.kas_manager_app.base.BaseFragment
import lock_app.kas.com.au.kas_manager_app.databinding.ActivityHomeBinding
import lock_app.kas.com.au.kas_manager_app.di.InstanceComponent
import lock_app.kas.com.au.kas_manager_app.features.gateway.GatewayFragment
import lock_app.kas.com.au.kas_manager_app.features.locks.LocksFragment

class HomeActivity : BaseActivity(), UnactivatedDevicesFragment.onLockActivatedCallback {


    private lateinit var binding: ActivityHomeBinding
    /**
     * Kept as fields so that both the pager adapter and the activation callbacks reach the same
     * fragment objects.
     */
    var locksFragment = LocksFragment()
    var changeImageCalled: Int = 0


    var gwChangeImageCalled: Int = 0

    var gwUpdateCalled: Int = 0
    var gatewayFragment = GatewayFragment()
    var setupFragment = SetupFragment()
    var accountFragment = AccountFragment()
    private lateinit var adapter: HomePageAdapter
    var updateCalled: Int = 0
    var mResult: ActivatedLock? = null

    /**
     * Grows with each lock activated during this activity's life and never shrinks here; the whole
     * list is re-registered on every activation.
     */
    var lockList = mutableListOf<ActivatedLock>()

    /**
     * Set to true when a lock activation arrives; this class never resets it.
     */
    var forceRefreshLockList: Boolean = false;
    var mGateway: ActivatedDevice? = null
    var gwList = mutableListOf<ActivatedDevice>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home)
        setUpBottomNav()

    }

    /**
     * Flow: flag the refresh, record the lock, append it if new, then register the full list
     * twice. The first handler only logs, and the second pushes the list to the locks page.
     */
    override fun sendActivatedLockToHomeScreen(result: ActivatedLock) {
        forceRefreshLockList =true;
        println("KKKKKKKKKKKKKK= " + result)
        mResult = result

        // Uses ActivatedLock equality, so reporting the same lock twice leaves the list at one
        // entry and avoids duplicate rows.
        if (!lockList.contains(mResult!!)) {
            lockList.add(mResult!!)
        }

         KasApplication.ulockInstance.registerDevices(lockList, object : com.sellaren.ulocksdk.DeviceFoundEventHandler {
            override fun onLockFound(lock: ActivatedLock?) {
                Log.i("xxx unact", "Found a lock: " + lock?.customName);
                println("xxxxxx...found.." + lock?.customName)
            }
            override fun onGatewayFound(gateway: Gateway?) {
            }
        });

        // Refresh the locks list while the updated count is still low
        KasApplication.ulockInstance.registerDevices(lockList, object : com.sellaren.ulocksdk.DeviceFoundEventHandler {
            override fun onLockFound(lock: ActivatedLock?) {
                println("xxxxxx...out.." + lock?.customName)

                if (updateCalled < 2) {
                    println("xxx..in updateCalled...found in HA.." + lock?.customName)
                    // The whole lockList is passed, not just the found lock, so the locks page
                    // gets every lock activated here. onLockFound arrives off the main thread.
                    runOnUiThread { locksFragment.getUpdatedListAfterLockActivate(lockList) }
                }

                println("xxxxxx...outw.." + lock?.customName)
            }
            override fun onGatewayFound(gateway: Gateway?) {

            }
        });


    }

    /**
     * Registers the caller's list, not the lockList field it shadows, with a handler that only
     * logs discoveries.
     */
    fun registerNewList(lockList: MutableList<ActivatedLock>) {
        KasApplication.ulockInstance.registerDevices(lockList, object : com.sellaren.ulocksdk.DeviceFoundEventHandler {
            override fun onLockFound(lock: ActivatedLock?) {
                println("xxxxx..registerNewList.found.." + lock?.customName)
            }
            override fun onGatewayFound(gateway: Gateway?) {

            }
        });
    }



    /**
     * Gateway counterpart of sendActivatedLockToHomeScreen, using gwList, gwUpdateCalled and the
     * gateway page.
     */
    override fun sendActivatedGWToHomeScreen(gw: ActivatedDevice) {
        println("GGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGG= " + gw)
        mGateway = gw


        if (!gwList.contains(mGateway!!)) {
            gwList.add(mGateway!!)
        }

        KasApplication.ulockInstance.registerDevices(gwList, object : com.sellaren.ulocksdk.DeviceFoundEventHandler {
            override fun onGatewayFound(gateway: Gateway?) {
                // Logs the name of the gateway just activated (gw), not the gateway argument the
                // SDK passes in.
                Log.i("xxx unact", "Found a gw: " + gw.customName);
                println("xxxxxx...found.." + gw.customName)
            }

            override fun onLockFound(lock: ActivatedLock?) {
            }
        });

        // Refresh the gateway list while the updated count is still low
        KasApplication.ulockInstance.registerDevices(gwList, object : com.sellaren.ulocksdk.DeviceFoundEventHandler {
            override fun onGatewayFound(gateway: Gateway?) {
                println("xxxxxx...out.." + gw.customName)

                if (gwUpdateCalled < 2) {
                    println("xxx..in updateCalled...found in HA.." + gw.customName)
                    // The whole gwList is passed, so the gateway page gets every gateway activated
                    // here. onGatewayFound arrives off the main thread.
                    runOnUiThread { gatewayFragment.getUpdatedListAfterGwActivate(gwList) }
                }

                println("xxxxxx...outw.." + gw.customName)
            }

            override fun onLockFound(lock: ActivatedLock?) {
            }
        });


    }



    /**
     * Empty implementations let the pager listener below override only onPageSelected.
     */
    abstract class SimplePageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {

        }
    }

    private fun setUpBottomNav() {
        adapter = HomePageAdapter(supportFragmentManager)
        binding.pager.setAdapter(adapter)
        // With four pages, a limit of 3 keeps every page within three positions of the current
        // one, so all four stay alive. For example, from page 0, pages 1 to 3 are retained.
        binding.pager.setOffscreenPageLimit(3)
        binding.pager.setSwipeEnabled(true)
        // Maps menu ids to page indexes; any unlisted id, including the first tab's, falls through
        // to page 0.
        binding.homeBottomNavigation.setOnNavigationItemSelectedListener { item ->
            binding.pager.currentItem = when (item.itemId) {
                R.id.home_menu_b -> 1
                R.id.home_menu_c -> 2
                R.id.home_menu_d -> 3
                else -> 0
            }
            // Returning true lets the navigation bar show the tapped item as selected.
            return@setOnNavigationItemSelectedListener true
        }
        binding.pager.addOnPageChangeListener(object : SimplePageChangeListener() {
            var selectedPage = 0

            // Moves the check mark from the previously selected item to the new one. For example,
            // a swipe from page 0 to 2 unchecks item 0, checks item 2 and stores 2. This relies on
            // menu item order matching page order.
            override fun onPageSelected(position: Int) {
                binding.homeBottomNavigation.menu.getItem(selectedPage).isChecked = false
                binding.homeBottomNavigation.menu.getItem(position).isChecked = true
                selectedPage = position
            }
        })
    }


    /**
     * Inner class so its fragment list can read the activity's fragment fields.
     */
    inner class HomePageAdapter(manager: FragmentManager) : FragmentStatePagerAdapter(manager) {
        val fragments: List<Fragment> = listOf(
                locksFragment, gatewayFragment, setupFragment, accountFragment
        )

        /**
         * Follows the page the pager reports as current; it is null when that page is not a
         * BaseFragment.
         */
        var primaryFragment: BaseFragment? = null
            private set

        override fun getItem(position: Int): Fragment {
            return BaseFragment.newInstance(fragments[position])
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
            primaryFragment = item as? BaseFragment
            super.setPrimaryItem(container, position, item)
        }
    }

    /**
     * Does not call super, so the back key neither finishes nor leaves this activity.
     */
    override fun onBackPressed() {
    }

    /**
     * No dependencies are injected for this screen.
     */
    override fun inject(injector: InstanceComponent) {

    }
}
