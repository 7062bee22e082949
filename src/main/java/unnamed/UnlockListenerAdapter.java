/*
 * Adapts UnlockHandler.UnlockCallback results to the SDK's OnUnlockFinishListener. Code, response
 * and message are forwarded unchanged with the ActivatedLock captured at construction.
 */
package unnamed;

import com.sellaren.ulocksdk.OnUnlockFinishListener;
import com.sellaren.ulocksdk.ULockAPI;
import com.sellaren.ulocksdk.device.ActivatedLock;

public final class UnlockListenerAdapter implements UnlockHandler.UnlockCallback {
    private OnUnlockFinishListener listener;
    private ActivatedLock lock;

    public UnlockListenerAdapter(ULockAPI api, OnUnlockFinishListener listener,
            ActivatedLock lock) {
        this.listener = listener;
        this.lock = lock;
    }

    @Override
    public final void onResult(int code, int response, String message) {
        listener.onFinishingUnlock(code, response, message, lock);
    }
}
