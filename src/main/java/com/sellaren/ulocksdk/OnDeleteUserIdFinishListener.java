/*
 * Callback reporting result code and extra response bytes after deleting a user identifier on a
 * lock.
 */
package com.sellaren.ulocksdk;

import com.sellaren.ulocksdk.device.ActivatedLock;

// 回调接口-删除用户识别码完成通知事件响应方法
public interface OnDeleteUserIdFinishListener {
    void onFinishingDeleteUserId(int taskId, int resultCode, byte[] extraBytes, String userToken, ActivatedLock activatedLock);
}
