/*
 * Callback delivering the result code and extra response bytes of a lock unlock-information query.
 */
package com.sellaren.ulocksdk;

import com.sellaren.ulocksdk.device.ActivatedLock;

// 回调接口-智能锁查询开锁信息完成事件
public interface OnQueryLockLogFinishListener {
    void onFinishingQueryLockLog(int taskId, int resultCode, byte[] extraBytes, String userToken, ActivatedLock activatedLock);
}
