/*
 * Accepts gateway and lock discovery callbacks but ignores both, so registering it has no side
 * effects.
 */
package lock_app.kas.com.au.kas_manager_app.features.locks

import com.sellaren.ulocksdk.DeviceFoundEventHandler
import com.sellaren.ulocksdk.device.ActivatedLock
import com.sellaren.ulocksdk.device.Gateway

class DeviceSelectedHandler : DeviceFoundEventHandler{
    override fun onGatewayFound(gateway: Gateway) {

    }

    override fun onLockFound(lock: ActivatedLock) {

    }

}
