/*
 * Callback delivering the result code and extra response bytes of a lock user-identifier query.
 */
package com.sellaren.ulocksdk;

import com.sellaren.ulocksdk.device.ActivatedLock;

// 回调接口-智能锁查询用户识别码完成事件
public interface OnQueryUserIdFinishListener {
    void onFinishingQueryUserId(int taskId, int resultCode, byte[] extraBytes, String userToken, ActivatedLock activatedLock);
}
