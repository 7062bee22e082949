/*
 * Callback with one method, invoked with each abnormal activated device found.
 */
package com.sellaren.ulocksdk;

import com.sellaren.ulocksdk.device.ActivatedDevice;

// 回调接口-发现异常设备事件响应方法
public interface AbnormalDeviceFoundEventHandler {
    void onAbnormalDeviceFound(ActivatedDevice activatedDevice);
}
