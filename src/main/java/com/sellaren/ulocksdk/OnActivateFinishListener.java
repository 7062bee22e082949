/*
 * Callback run when device activation ends, receiving task id, packet number, token and both
 * activated and unactivated device objects.
 */
package com.sellaren.ulocksdk;

import com.sellaren.ulocksdk.device.ActivatedDevice;
import com.sellaren.ulocksdk.device.UnactivatedDevice;

// 回调接口-激活完成事件响应方法
public interface OnActivateFinishListener {
    void onFinishingActivate(int taskId, int packetNum, String token, ActivatedDevice activatedDevice, UnactivatedDevice unactivatedDevice);
}
