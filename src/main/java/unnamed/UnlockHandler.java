package unnamed;

import android.content.Context;

import com.sellaren.ulocksdk.device.ActivatedLock;

public class UnlockHandler extends BaseLockOperation {

    private static final String TAG = UnlockHandler.class.getSimpleName();

    private Context context;

    public UnlockHandler(Context context) {
        this.context = context;
    }

    /**
     * Adds a manual unlock task for the given lock.
     * 
     * @param lock     The lock to be unlocked.
     * @param callback Receives the result of the unlock task.
     * @return Whether the unlock task was added.
     */
    public final boolean unlock(ActivatedLock lock, UnlockCallback callback) {
        // Starts true; the first failed check clears it, and the checks after it are skipped.
        boolean added = true;
        AbstractDevice device = (AbstractDevice) DeviceRegistry.getInstance().lookupDevice(lock);

        // The task and its listeners are built before the checks; if any check fails, the task is
        // simply dropped.
        BaseTask guestEkeyUnlockInlineTask = new GuestEkeyUnlockInlineTask(device);
        guestEkeyUnlockInlineTask.successListener = new UnlockStatusForwarder(this, callback);
        guestEkeyUnlockInlineTask.failureListener = new UnlockCodeForwarder(this, callback);

        if (!device.isReady()) {
            added = false;
        } else if (!device.isAttemptExpired()) {
            added = false;
        } else if (!TaskManager.getInstance().setTask(context, device,
                guestEkeyUnlockInlineTask)) {
            added = false;
        }

        // lastAttempt is stamped only for an added task, so a rejected call leaves it unchanged.
        if (added) {
            device.lastAttempt = System.currentTimeMillis();
            DebugLog.info(UnlockHandler.TAG,
                    "Finish adding manual unlock task for lock: " + device.describe());
        }

        return added;
    }

    public interface UnlockCallback {

        void onResult(int status, int code, String message);
    }

}
