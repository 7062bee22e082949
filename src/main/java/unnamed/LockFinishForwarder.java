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
    public final void onResult(int i, int i2, String str) {
        this.listener.onFinishingLock(i, i2, str, this.lock);
    }
}
