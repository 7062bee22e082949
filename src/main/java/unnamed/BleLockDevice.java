/*
 * Holds per-lock state on top of CachedDevice: broadcast id, owner, display name, unlock mode, and
 * the timestamps that throttle unlock and connect attempts. Timing checks compare stored
 * millisecond timestamps with the current clock, using a 6 s window for a recent unlock or connect
 * and 3 s for attempt expiry. Battery readings go to LockBatteryCache, keyed by the broadcast id.
 * A wrong code is flagged in memory and saved through LocalFileStore.
 */
package unnamed;

import android.content.Context;

import com.sellaren.ulocksdk.ULockAPIStrings;
import com.sellaren.ulocksdk.util.ByteTools;
import com.sellaren.ulocksdk.util.Pair;

public abstract class BleLockDevice extends CachedDevice {
    private static final String TAG = BleLockDevice.class.getSimpleName();

    private static Long unlockTimeoutMs = 3000L;
    private static Long debounceMs = 200L;

    protected byte[] broadcastId;
    private String ownerId;
    protected String customName;
    private long activatedTime;
    private int minRssi = -100;
    private boolean ready = false;
    /**
     * Mode 0 means unlocking is disabled (see isUnlockDisabled); this class interprets no other
     * value.
     */
    public int unlockMode = 2;
    public boolean enabled = true;
    public boolean wrongCode = false;
    public long lastAttempt = 0L;
    private long lastUnlock = 0L;
    public long lastConnect = 0L;

    public BleLockDevice(byte[] nameBytes, byte[] broadcastId, String ownerId, int protocolType, int deviceType) {
        super(nameBytes, deviceType);
        this.broadcastId = broadcastId;
        this.ownerId = ownerId;
    }

    @Override
    public String describe() {
        String lockname;
        // A null or empty custom name falls back to the base description. For a wrong-code lock,
        // the chosen name is inserted into the "LockInvalid" format string.
        if (customName == null || "".equals(customName)) {
            lockname = super.describe();
        } else {
            lockname = customName;
        }
        if (wrongCode)
            return String.format(ULockAPIStrings.getStringResource("LockInvalid"), lockname);
        return lockname;
    }

    /**
     * Synchronized together with setLastUnlock so that the timestamp is read consistently across
     * threads.
     */
    public final synchronized boolean isRecentlyUnlocked() {
        // Example: with lastUnlock at 10000, now = 16000 gives true and 16001 gives false. The
        // initial 0 gives false on any real clock.
        return System.currentTimeMillis() - lastUnlock <= 6000L; // 6s
    }

    public final synchronized boolean isRecentlyConnected() {
        return System.currentTimeMillis() - lastConnect <= 6000L; // 6s
    }

    public final boolean allowsBackgroundUnlock() {
        return ready;
    }

    public final boolean isUnlockDisabled() {
        return unlockMode == 0;
    }

    public final boolean isAttemptExpired() {
        // Example: with lastAttempt at 5000, the attempt counts as expired from 8000 on. The
        // initial 0 always counts as expired.
        return lastAttempt + 3000L <= System.currentTimeMillis(); // 3s
    }

    public final Integer readStoredValue(Context context) {
        Pair storedValue = LockBatteryCache.getInstance().getBattery(context, this.broadcastId);
        // Null when no battery reading has been cached for this broadcast id.
        if (storedValue == null) {
            return null;
        }
        // Assumes the pair's first value is an Integer; any other type throws ClassCastException.
        return ((Integer) storedValue.value1).intValue();
    }

    public final void storeValue(Context context, Integer battery, long timestamp) {
        LockBatteryCache lockBatteryCache = LockBatteryCache.getInstance();
        // Unboxing means a null battery throws NullPointerException before anything is stored.
        lockBatteryCache.putBattery(context, this.broadcastId, battery.intValue(), timestamp);
    }

    public final String getOwnerId() {
        return ownerId;
    }

    public final void markWrongCode(Context context, boolean paramBoolean) {
        // The flag is set even when context is null; only saving it to storage is skipped.
        this.wrongCode = true;
        if (context == null) {
            return;
        }
        String deviceName = new String(nameBytes);
        String broadcastIdString = ByteTools.bytesToHexString(broadcastId);
        DebugLog.info(TAG, "Saving Wrong broadcast code information...");
        // Saves the name and the hex broadcast id; a failed save is only logged and the in-memory
        // flag stays set.
        if (!LocalFileStore.saveLockWrongBroadcastCode(context, deviceName, broadcastIdString)) {
            DebugLog.warning(TAG, "Failed to save Wrong broadcast code information...");
        }
    }

    public final void setUnlockMode(int mode) {
        if (DebugLog.isEnabled()) {
            DebugLog.info(TAG, "Setting unlock mode: " + mode);
        }
        this.unlockMode = mode;
        return;
    }

    public final void setCustomName(String customName) {
        this.customName = customName;
    }

    public final byte[] getBroadcastId() {
        return broadcastId;
    }

    public final synchronized void setLastUnlock(Long lastUnlock) {
        this.lastUnlock = lastUnlock.longValue();
    }

    public final long getActivatedTime() {
        return activatedTime;
    }

    public final void setActivatedTime(long activatedTime) {
        this.activatedTime = activatedTime;
    }

    public final int getMinRssi() {
        return minRssi;
    }

    public final void setMinRssi(int minRssi) {
        this.minRssi = minRssi;
    }

    @Override
    public final int getDeviceType() {
        // Example: an 8-byte id whose second byte is 0xFE (-2 as a signed byte) gives type 2. Any
        // other 8-byte id gives 1 and is logged in hex, and a null id or any other length gives 0.
        if ((broadcastId == null) || (broadcastId.length != 8))
            return 0;
        if (broadcastId[1] == -2)
            return 2;
        DebugLog.info(TAG, ByteTools.bytesToHexString(broadcastId));
        return 1;
    }

}
