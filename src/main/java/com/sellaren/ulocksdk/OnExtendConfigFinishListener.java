/*
 * Callback reporting the task id and result code of an extended configuration on a lock.
 */
package com.sellaren.ulocksdk;

import com.sellaren.ulocksdk.device.ActivatedLock;

// 回调接口-智能锁拓展配置完成事件
public interface OnExtendConfigFinishListener {
    void onFinishingConfig(int taskId, int resultCode, String userToken, ActivatedLock activatedLock);
}
