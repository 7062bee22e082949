/*
 * Counts running activities in the AlertManager singleton's unlockStatus field, and changes it
 * only while holding that object's statusLock monitor so concurrent callers never lose an update.
 */
package com.sellaren.ulocksdk;

import unnamed.AlertManager;

/**
 * Keeps a running count in AlertManager.unlockStatus, shared across threads under statusLock.
 */
public class ActivityManager {
    /**
     * 增加正在运行的Activity个数
     */
    public static void increaseActiveActivity() {
        AlertManager lockStatusHolder = AlertManager.getInstance();

        // 修改活跃Activity个数
        synchronized (lockStatusHolder.statusLock) {
            // 首个Activity被启动
            if (lockStatusHolder.unlockStatus == null) {
                // A null count means no activity has started yet, so it starts from zero before
                // the increment.
                lockStatusHolder.unlockStatus = 0;
            }
            lockStatusHolder.unlockStatus = lockStatusHolder.unlockStatus + 1;
        }
    }

    /**
     * 减少正在运行的Activity个数
     */
    public static void decreaseActiveActivity() {
        AlertManager lockStatusHolder = AlertManager.getInstance();

        // 修改活跃Activity个数
        synchronized (lockStatusHolder.statusLock) {
            // Precondition: increaseActiveActivity must run first, because a null count cannot be
            // unboxed for this subtraction.
            lockStatusHolder.unlockStatus = lockStatusHolder.unlockStatus - 1;
        }
    }
}
