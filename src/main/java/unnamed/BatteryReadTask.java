/*
 * Runnable that LockBatteryCache gives to TaskExecutor so the battery file is loaded off the
 * caller's thread; a failed read is only logged.
 */
package unnamed;

import android.content.Context;

final class BatteryReadTask implements Runnable {

    private LockBatteryCache owner = null;
    private Context context = null;

    BatteryReadTask(LockBatteryCache owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void run() {
        boolean readSuccess = owner.readBatteryFile(context);
        if (!readSuccess) {
            DebugLog.error(LockBatteryCache.TAG, "Failed to read battery info.");
        }
    }
}
