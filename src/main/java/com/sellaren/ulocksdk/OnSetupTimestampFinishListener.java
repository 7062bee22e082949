/*
 * Callback reporting the task id and result code after setting a lock's timestamp.
 */
package com.sellaren.ulocksdk;

import com.sellaren.ulocksdk.device.ActivatedLock;

// 回调接口-设置时间戳完成事件
public interface OnSetupTimestampFinishListener {
    void onFinishingSetupTimestamp(int taskId, int resultCode, String userToken, ActivatedLock activatedLock);
}
