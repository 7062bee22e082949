/*
 * Turns a SimpleResponseTask result into an OnExtendConfigFinishListener call. It passes the
 * result code, error code and message straight through and adds the lock given at construction.
 */
package unnamed;

import com.sellaren.ulocksdk.OnExtendConfigFinishListener;
import com.sellaren.ulocksdk.ULockAPI;
import com.sellaren.ulocksdk.device.ActivatedLock;

public final class ExtendConfigCallback implements SimpleResponseTask.SimpleResponseListener {
    private OnExtendConfigFinishListener listener;
    private ActivatedLock lock;

    @Override
    public final void onResponse(int resultCode, int errorCode, String message) {
        listener.onFinishingConfig(resultCode, errorCode, message, lock);
    }

    public ExtendConfigCallback(ULockAPI api, OnExtendConfigFinishListener listener, ActivatedLock lock) {
        this.listener = listener;
        this.lock = lock;
    }
}
