/*
 * Callback reporting the task id and result code of an unlock operation.
 */
package com.sellaren.ulocksdk;

import com.sellaren.ulocksdk.device.ActivatedLock;

// 回调接口-设备解锁完成事件
public interface OnUnlockFinishListener {
    void onFinishingUnlock(int taskId, int resultCode, String userToken, ActivatedLock activatedLock);
}
