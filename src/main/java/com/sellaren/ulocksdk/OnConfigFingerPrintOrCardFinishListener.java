/*
 * Callback for a finished lock fingerprint or card setup, passing result code and extra response
 * bytes.
 */
package com.sellaren.ulocksdk;

import com.sellaren.ulocksdk.device.ActivatedLock;

// 回调接口-智能锁配置指纹或卡完成事件
public interface OnConfigFingerPrintOrCardFinishListener {
    void onFinishingConfigFingerPrintOrCard(int taskId, int resultCode, byte[] extraBytes, String userToken, ActivatedLock activatedLock);
}
