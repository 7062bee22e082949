/*
 * Adapts UserIdQueryOperation.UserIdQueryCallback to the SDK's OnQueryUserIdFinishListener. Code,
 * response, byte array and message are forwarded unchanged with the ActivatedLock captured at
 * construction.
 */
package unnamed;

import com.sellaren.ulocksdk.OnQueryUserIdFinishListener;
import com.sellaren.ulocksdk.ULockAPI;
import com.sellaren.ulocksdk.device.ActivatedLock;

public final class QueryUserIdListenerAdapter implements UserIdQueryOperation.UserIdQueryCallback {
    private OnQueryUserIdFinishListener listener;
    private ActivatedLock lock;

    public QueryUserIdListenerAdapter(ULockAPI api, OnQueryUserIdFinishListener listener,
            ActivatedLock lock) {
        this.listener = listener;
        this.lock = lock;
    }

    @Override
    public final void onResult(int code, int response, byte[] bArray, String message) {
        listener.onFinishingQueryUserId(code, response, bArray, message, lock);
    }
}
