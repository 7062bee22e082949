/*
 * Lock model for a key that is valid between startTime and endTime, in milliseconds as compared
 * with System.currentTimeMillis. It also carries an online flag, and describe picks a status
 * suffix from the time window and that flag. Calling describe after endTime sets expired, and
 * isExpired reads it. It passes protocol type 3, so getLockType reports 3.
 */
package unnamed;

/**
 * Lock with a validity period and an online flag, in addition to being a normal lock object.
 */
public final class TimedDevice extends SimpleDevice {

    public byte[] tokenBytes;
    public String lockName;
    public long startTime;
    public long endTime;
    public boolean online = true;
    /**
     * Once describe sets this, it stays true, so isExpired keeps returning true even if endTime is
     * later moved forward.
     */
    public boolean expired = false;

    public TimedDevice(byte[] deviceName, byte[] broadcastId, String username, int keyInitialized, String sdkVersion, byte[] tokenBytes, String lockName, long startTime, long endTime) {
        super(deviceName, broadcastId, username, 3, 2, sdkVersion);
        this.tokenBytes = tokenBytes;
        this.lockName = lockName;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Display text including validity and online status.
     */
    @Override
    public final String describe() {
        if (!wrongCode) {
            return super.describe();
        }
        if ("1".equals(null)) {
            return ((customName != null) && !"".equals(customName)) ? customName : super.getNameText();
        }

        //mark as expired once past the end time
        long currentTime = System.currentTimeMillis();
        // The latch is set only when wrongCode is true, because the method returns earlier
        // otherwise.
        if (currentTime > endTime) {
            expired = true;
        }

        //show online status
        if (online) {
            // Not-yet-started is checked first. With start 100 and end 200: now 50 gives the
            // not-yet-effective suffix, now 250 the expired one, and now 150 with expired latched
            // also the expired one.
            if (currentTime < startTime) {
                return super.describe() + " (未生效)";
            } else if (currentTime > endTime) {
                return super.describe() + " (过期)";
            } else if (expired) {
                return super.describe() + " (过期)";
            } else {
                return super.describe();
            }
        } else {
            // Same order as the online branch, each suffix adding an offline mark; inside the
            // window only the offline mark is shown.
            if (currentTime < startTime) {
                return super.describe() + " (离线,未生效)";
            } else if (currentTime > endTime) {
                return super.describe() + " (离线,过期)";
            } else if (expired) {
                return super.describe() + " (离线,过期)";
            } else {
                return super.describe() + " (离线)";
            }
        }
    }

    /**
     * TimedDevice时间是否过期.
     */
    public final boolean isExpired() {
        // True once the latch is set or the end time has passed; exactly at endTime it is still
        // false unless latched.
        return expired || endTime < System.currentTimeMillis();
    }

    public final boolean isStarted() {
        // True from exactly startTime onward.
        return startTime <= System.currentTimeMillis();
    }
}
