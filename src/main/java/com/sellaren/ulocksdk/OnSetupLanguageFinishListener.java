/*
 * Callback reporting result code and extra response bytes after setting a lock's voice language.
 */
package com.sellaren.ulocksdk;

import com.sellaren.ulocksdk.device.ActivatedLock;

// 回调接口-智能锁设置语言完成事件
public interface OnSetupLanguageFinishListener {
    void onFinishingSetupLanguage(int taskId, int resultCode, byte[] extraBytes, String userToken, ActivatedLock activatedLock);
}
