/*
 * Callback with separate methods for a discovered gateway and a discovered activated lock.
 */
package com.sellaren.ulocksdk;

import com.sellaren.ulocksdk.device.ActivatedLock;
import com.sellaren.ulocksdk.device.Gateway;

//回调接口-发现设备事件响应方法
public interface DeviceFoundEventHandler {
    void onGatewayFound(Gateway gateway);
    void onLockFound(ActivatedLock activatedLock);
}
