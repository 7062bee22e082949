/*
 * Reacts to a found lock by updating the locks screen on the UI thread and reporting back through
 * two shared holders. Whoever creates it keeps lockIsFound and lockName and should read them only
 * after the posted work has run, because they are set only inside that runnable. Gateway events
 * are ignored.
 */
package lock_app.kas.com.au.kas_manager_app.features.locks

import com.sellaren.ulocksdk.DeviceFoundEventHandler
import com.sellaren.ulocksdk.device.ActivatedLock
import com.sellaren.ulocksdk.device.Gateway

import kotlin.jvm.internal.Ref

import lock_app.kas.com.au.kas_manager_app.features.home.HomeActivity

class RegisterListHandler(
        private val fragment: LocksFragment,
        private val lockIsFound: Ref.BooleanRef,
        private val lockName: Ref.ObjectRef<String?>
) : DeviceFoundEventHandler {

        override fun onGatewayFound(gateway: Gateway?) { }

        override fun onLockFound(lock: ActivatedLock?) {
                // Work is posted with runOnUiThread so view and adapter changes run on the main
                // thread; with no attached activity nothing runs and both holders stay unchanged.
                fragment.activity?.runOnUiThread(object : Runnable {
                        override fun run() {
                                (fragment.activity as HomeActivity).apply {
                                        changeImageCalled = changeImageCalled + 1
                                }

                                // lock must be non-null here; its customName drives the image
                                // update before the whole list is redrawn.
                                fragment.updateimg(lock!!.customName, false)
                                fragment.adapter.notifyDataSetChanged()
                                println("xxx...change name from frag.generic...1")
                                // These writes are what the handler's creator sees: after any
                                // found lock, lockIsFound is true and lockName holds that lock's
                                // customName.
                                lockIsFound.element = true
                                lockName.element = lock.customName
                                if (lockIsFound.element) {
                                        println("xxx..lockIsFound1111")
                                } else {
                                        println("xxx..lockIsFound222 ")
                                }
                                if (!lockIsFound.element) {
                                        println("xxx..lockIsFoun33333 ")
                                }
                                (fragment.activity as HomeActivity).lockList = fragment.lockListForSDK

                        }
                })

        }

}
