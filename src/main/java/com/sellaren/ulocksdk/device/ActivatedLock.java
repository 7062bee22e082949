/*
 * Reports a lock's type, stored value, unlock status and validity window by inspecting the
 * registry core held by ActivatedDevice. Each query falls back to an unknown constant or null when
 * core is null or of another kind.
 */
package com.sellaren.ulocksdk.device;

import android.app.Application;

import unnamed.AbstractDevice;
import unnamed.BleServiceManager;
import unnamed.SdkKeyDevice;
import unnamed.SyncableDevice;
import unnamed.TimedDevice;

public class ActivatedLock extends ActivatedDevice {
    public static final int LOCK_TYPE_UNKNOWN = 999;
    public static final int LOCK_TYPE_ADMIN = 0;
    public static final int LOCK_TYPE_PERMANENT = 1;
    public static final int LOCK_TYPE_GUEST = 2;

    public static final int LOCK_STATUS_UNKNOWN = 0;
    public static final int LOCK_STATUS_UNLOCKED = 1;
    public static final int LOCK_STATUS_LOCKED = 2;

    /**
     * The checks run in order, so a core that is both SyncableDevice and SdkKeyDevice reports
     * ADMIN (0); a core matching none of them reports 999.
     */
    public int getLockType() {
        if (core == null) {
            return LOCK_TYPE_UNKNOWN;
        }

        if (core instanceof SyncableDevice) {
            return LOCK_TYPE_ADMIN;
        }

        if (core instanceof SdkKeyDevice) {
            return LOCK_TYPE_PERMANENT;
        }

        if (core instanceof TimedDevice) {
            return LOCK_TYPE_GUEST;
        }

        return LOCK_TYPE_UNKNOWN;
    }

    public Integer getLockRemainPower() {
        if (core == null) {
            return null;
        }

        // Needs the application held by BleServiceManager; null is returned while it is unset,
        // otherwise readStoredValue is called with it.
        Application app = BleServiceManager.getInstance().application;
        if (app == null) {
            return null;
        }

        return ((AbstractDevice) core).readStoredValue(app);
    }

    public int getCurrentUnlockStatus() {
        if (core == null) {
            return LOCK_STATUS_UNKNOWN;
        }

        if (!(core instanceof AbstractDevice)) {
            return LOCK_STATUS_UNKNOWN;
        }

        // getStatusCode is returned unmapped, so values other than 0, 1 and 2 pass through
        // unchanged.
        return ((AbstractDevice) core).getStatusCode();
    }

    public Long getValidTimeStart() {
        if (!(core instanceof TimedDevice)) {
            return null;
        }

        // Both bounds are read directly from the TimedDevice fields; any other core gives null for
        // both.
        return ((TimedDevice) core).startTime;
    }

    public Long getValidTimeEnd() {
        if (!(core instanceof TimedDevice)) {
            return null;
        }

        return ((TimedDevice) core).endTime;
    }
}
