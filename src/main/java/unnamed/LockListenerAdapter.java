/*
 * Adapts UnlockHandler.UnlockCallback results to the SDK's OnLockFinishListener. Code, response
 * and message are forwarded unchanged together with the ActivatedLock captured at construction.
 */
package unnamed;

import com.sellaren.ulocksdk.OnLockFinishListener;
import com.sellaren.ulocksdk.ULockAPI;
import com.sellaren.ulocksdk.device.ActivatedLock;

public final class LockListenerAdapter implements UnlockHandler.UnlockCallback {
    private OnLockFinishListener listener;
    private ActivatedLock lock;

    public LockListenerAdapter(ULockAPI api, OnLockFinishListener listener,
            ActivatedLock lock) {
        this.listener = listener;
        this.lock = lock;
    }

    @Override
    public final void onResult(int code, int response, String message) {
        listener.onFinishingLock(code, response, message, lock);
    }

}
