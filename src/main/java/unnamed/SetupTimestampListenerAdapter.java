/*
 * Adapts MessageOperation.MessageCallback to the SDK's OnSetupTimestampFinishListener. Each
 * result's code, response and message are forwarded unchanged with the ActivatedLock captured at
 * construction.
 */
package unnamed;

import com.sellaren.ulocksdk.OnSetupTimestampFinishListener;
import com.sellaren.ulocksdk.ULockAPI;
import com.sellaren.ulocksdk.device.ActivatedLock;

public final class SetupTimestampListenerAdapter implements MessageOperation.MessageCallback {
    private OnSetupTimestampFinishListener listener;
    private ActivatedLock lock;

    public SetupTimestampListenerAdapter(ULockAPI api, OnSetupTimestampFinishListener listener,
            ActivatedLock lock) {
        this.listener = listener;
        this.lock = lock;
    }

    @Override
    public final void onResult(int code, int response, String message) {
        listener.onFinishingSetupTimestamp(code, response, message, lock);
    }
}
