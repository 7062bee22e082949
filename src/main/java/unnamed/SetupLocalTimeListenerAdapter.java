/*
 * Adapts MessageOperation.MessageCallback to the SDK's OnSetupLocalTimeFinishListener. Each
 * result's code, response and message are forwarded unchanged with the ActivatedLock captured at
 * construction.
 */
package unnamed;

import com.sellaren.ulocksdk.OnSetupLocalTimeFinishListener;
import com.sellaren.ulocksdk.ULockAPI;
import com.sellaren.ulocksdk.device.ActivatedLock;

public final class SetupLocalTimeListenerAdapter implements MessageOperation.MessageCallback {
    private OnSetupLocalTimeFinishListener listener;
    private ActivatedLock lock;

    public SetupLocalTimeListenerAdapter(ULockAPI api, OnSetupLocalTimeFinishListener listener,
            ActivatedLock lock) {
        this.listener = listener;
        this.lock = lock;
    }

    @Override
    public final void onResult(int code, int response, String message) {
        listener.onFinishingSetupLocalTime(code, response, message, lock);
    }
}
