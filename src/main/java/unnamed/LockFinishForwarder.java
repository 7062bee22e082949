/*
 * Adapts a context callback result to the public lock-finish listener. It passes status, code and
 * message through unchanged and adds the lock captured at construction; the ULockAPI argument is
 * not kept.
 */
package unnamed;

import com.sellaren.ulocksdk.OnLockFinishListener;
import com.sellaren.ulocksdk.ULockAPI;
import com.sellaren.ulocksdk.device.ActivatedLock;

public final class LockFinishForwarder implements ContextCallbackHandler.ContextCallback {
    private OnLockFinishListener listener;
    private ActivatedLock lock;

    public LockFinishForwarder(ULockAPI uLockAPI, OnLockFinishListener listener, ActivatedLock lock) {
        this.listener = listener;
        this.lock = lock;
    }

    @Override
    public final void onResult(int status, int code, String message) {
        this.listener.onFinishingLock(status, code, message, this.lock);
    }
}
