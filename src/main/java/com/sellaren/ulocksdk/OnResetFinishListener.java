/*
 * Reset-completion callback with result code and token; the unactivated device comes before the
 * activated one, the reverse of OnActivateFinishListener's order.
 */
package com.sellaren.ulocksdk;

import com.sellaren.ulocksdk.device.ActivatedDevice;
import com.sellaren.ulocksdk.device.UnactivatedDevice;

// 回调接口-重置完成事件响应方法
public interface OnResetFinishListener {
    void onFinishingReset(int taskId, int resultCode, String userToken, UnactivatedDevice unactivatedDevice, ActivatedDevice activatedDevice);
}
