/*
 * Callback receiving the ULockAPIResult produced when SDK initialization finishes.
 */
package com.sellaren.ulocksdk;

// 回调接口-初始化完成事件响应方法
public interface OnInitializeFinishListener {
    void onFinishingInitialization(ULockAPIResult initResult);
}
