/*
 * Callback reporting the task id and result code of a lock operation.
 */
package com.sellaren.ulocksdk;

import com.sellaren.ulocksdk.device.ActivatedLock;

// 回调接口-设备锁定完成事件
public interface OnLockFinishListener {
    void onFinishingLock(int taskId, int resultCode, String userToken, ActivatedLock activatedLock);
}
