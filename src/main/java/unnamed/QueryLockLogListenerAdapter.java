/*
 * Adapts DataQueryHandler.DataQueryCallback to the SDK's OnQueryLockLogFinishListener. The trimmed
 * byte data, code, response and message are passed through unchanged, plus the ActivatedLock
 * captured at construction.
 */
package unnamed;

import com.sellaren.ulocksdk.OnQueryLockLogFinishListener;
import com.sellaren.ulocksdk.ULockAPI;
import com.sellaren.ulocksdk.device.ActivatedLock;

public final class QueryLockLogListenerAdapter implements DataQueryHandler.DataQueryCallback {
    private OnQueryLockLogFinishListener listener;
    private ActivatedLock lock;

    public QueryLockLogListenerAdapter(ULockAPI api, OnQueryLockLogFinishListener listener,
            ActivatedLock lock) {
        this.listener = listener;
        this.lock = lock;
    }

    @Override
    public final void onResult(int code, int response, byte[] bArray, String message) {
        listener.onFinishingQueryLockLog(code, response, bArray, message, lock);
    }
}
