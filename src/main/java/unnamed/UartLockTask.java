package unnamed;

/**
 * Base for UART tasks. It spaces out tasks aimed at the same device.
 */
public abstract class UartLockTask extends BaseTask {
    private static final String TAG = UartLockTask.class.getSimpleName();

    /**
     * If the last task's address is this device's, this sleeps until 10000 ms after lastTaskTime. For
     * example, a task at t followed by a call at t+3000 sleeps 7000 ms. It returns at once for
     * non-BleLockDevice holders, disabled locks, empty addresses or a lastTaskTime of 0.
     */
    public final void waitWhileBusy() {
        if (!(keyHolder instanceof BleLockDevice)) {
            return;
        }
        if (!((BleLockDevice) keyHolder).enabled) {
            return;
        }
        String myAddress = keyHolder.getAddress();
        if (myAddress != null && !"".equals(myAddress)) {
            if (lastAddress != null && !"".equals(lastAddress)) {
                if (lastTaskTime == 0) {
                    return;
                }
                if (!myAddress.equals(lastAddress)) {
                    return;
                }
                long waitTime = (lastTaskTime + 10000) - System.currentTimeMillis();
                if (waitTime < 0) {
                    return;
                }
                if (DebugLog.isEnabled()) {
                    DebugLog.info(TAG, "UartLockTaskService is busy, sleep " + waitTime + " ms...");
                }
                try {
                    Thread.sleep(waitTime);
                    return;
                } catch (Exception e) {
                    return;
                }
            }
        }
    }

    public UartLockTask(CachedDevice device) {
        super(device);
    }
}
