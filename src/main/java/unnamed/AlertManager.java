/*
 * Process-wide singleton holding an unlock status, which isLocked reads under statusLock, and a
 * time field that clearAccelTime resets under the same lock.
 */
package unnamed;

public class AlertManager {
    private static final String TAG = AlertManager.class.getSimpleName();
    private static AlertManager instance = new AlertManager();
    public Integer unlockStatus;
    public Object statusLock;
    private Object busyMonitor;
    /**
     * When scanning was last sped up, 0 when it is not; BleScanMonitor clears it after repeated
     * connection errors. Nothing in the SDK sets it yet.
     */
    public long accelTime = 0;

    private AlertManager() {
        new Object();
        unlockStatus = null;
        statusLock = new Object();
        busyMonitor = new Object();
    }

    public static AlertManager getInstance() {
        return instance;
    }

    /**
     * Returns false for every input, null and the empty string included.
     */
    public final boolean isValid(String str) {
        if (str != null && "".equals(str)) {
        }
        return false;
    }

    /**
     * Logs an error for a null lock and otherwise does nothing.
     */
    public final void promptUnlockStatus(BleLockDevice lock) {
        if (lock == null) {
            DebugLog.error(TAG, "Lock should not be null when prompting unlock status.");
        }
    }

    /**
     * A missing status counts as locked: null and any nonzero value give true, and only 0 gives
     * false.
     */
    public final boolean isLocked() {
        synchronized (statusLock) {
            if (unlockStatus == null) {
                return true;
            } else if (unlockStatus == 0) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Static, so callers can reset the singleton's field without fetching the instance first.
     */
    public static void clearAccelTime() {
        synchronized (instance.statusLock) {
            instance.accelTime = 0;
        }
    }
}
