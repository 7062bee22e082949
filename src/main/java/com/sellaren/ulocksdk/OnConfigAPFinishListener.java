/*
 * Callback reporting the task id and result code of a gateway AP configuration.
 */
package com.sellaren.ulocksdk;

import com.sellaren.ulocksdk.device.Gateway;

// 回调接口-配网完成事件-网关配置AP
public interface OnConfigAPFinishListener {
    void onFinishingConfig(int taskId, int resultCode, String userToken, Gateway gateway);
}
