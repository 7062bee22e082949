/*
 * Queues a user-ID range query on a lock. addQueryUserIdTask looks up the lock's BleLockDevice,
 * packs the range into a six-byte DataTransferTask, attaches the UserId success and failure
 * adapters and hands the task to TaskManager. It returns false when the lock is unknown, when
 * isReady or isAttemptExpired is false, or when TaskManager refuses the task. Only the
 * unknown-lock case sets errorMessage.
 */
package unnamed;

import android.content.Context;

import com.sellaren.ulocksdk.device.ActivatedLock;
import com.sellaren.ulocksdk.util.ByteTools;

public class UserIdQueryOperation extends BaseLockOperation {
    private static final String TAG = UserIdQueryOperation.class.getSimpleName();
    private Context context;

    public UserIdQueryOperation(Context context) {
        this.context = context;
    }

    public final boolean addQueryUserIdTask(ActivatedLock lockInfo, int startUserId, int endUserId, UserIdQueryCallback callback) {
        BleLockDevice lockState = (BleLockDevice) DeviceRegistry.getInstance().lookupDevice(lockInfo);
        if (lockState == null) {
            this.errorMessage = "Cannot find device info: " + lockInfo.getName();
            return false;
        }

        // Each ID is packed into two bytes by ByteTools.intToBytes.
        byte[] startUserIdBytes = ByteTools.intToBytes(startUserId, 2);
        byte[] endUserIdBytes = ByteTools.intToBytes(endUserId, 2);
        // The request is the two fixed leading bytes followed by the start ID and then the end ID.
        byte[] requestData = new byte[]{5, (byte) -37, startUserIdBytes[0], startUserIdBytes[1], endUserIdBytes[0], endUserIdBytes[1]};

        BaseTask task = new DataTransferTask(lockState, requestData);
        task.successListener = new UserIdSuccessAdapter(this, callback);
        task.failureListener = new UserIdFailureAdapter(this, callback);

        // The task has already been built, but nothing is queued when this check fails.
        if (!lockState.isReady() || !lockState.isAttemptExpired()) {
            return false;
        }

        if (!TaskManager.getInstance().setTask(context, lockState, task)) {
            return false;
        }

        // lastAttempt is stamped only after TaskManager accepts the task, so a refused task leaves
        // it unchanged.
        lockState.lastAttempt = System.currentTimeMillis();
        DebugLog.info(TAG, "Finish adding manual task for query user id: " + lockState.describe());
        return true;
    }

    public interface UserIdQueryCallback {
        /**
         * resultType is 0 from the success runnable and 1 from the failure runnable; data is the
         * reply minus its first byte, or null.
         */
        void onResult(int resultType, int errorCode, byte[] data, String msg);
    }
}
