/*
 * Callback reporting the task id and result code after setting a lock's local time.
 */
package com.sellaren.ulocksdk;

import com.sellaren.ulocksdk.device.ActivatedLock;

// 回调接口-设置本地时间完成事件
public interface OnSetupLocalTimeFinishListener {
    void onFinishingSetupLocalTime(int taskId, int resultCode, String userToken, ActivatedLock activatedLock);
}
