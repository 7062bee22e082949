/*
 * Callback for a finished lock password setup, passing result code and extra response bytes.
 */
package com.sellaren.ulocksdk;

import com.sellaren.ulocksdk.device.ActivatedLock;

// 回调接口-智能锁配置密码完成事件
public interface OnConfigPasswordFinishListener {
    void onFinishingConfigPassword(int taskId, int resultCode, byte[] extraBytes, String userToken, ActivatedLock activatedLock);
}
