/*
 * Bridges NotifyDataHandler.DataCallback results to the SDK's
 * OnConfigFingerPrintOrCardFinishListener. Each result's code, response, byte payload and message
 * pass through unchanged. The ActivatedLock given at construction is added so the listener knows
 * which lock finished.
 */
package unnamed;

import com.sellaren.ulocksdk.OnConfigFingerPrintOrCardFinishListener;
import com.sellaren.ulocksdk.ULockAPI;
import com.sellaren.ulocksdk.device.ActivatedLock;

public final class ConfigFingerPrintOrCardListenerAdapter implements NotifyDataHandler.DataCallback {
    private OnConfigFingerPrintOrCardFinishListener listener;
    private ActivatedLock lock;

    public ConfigFingerPrintOrCardListenerAdapter(ULockAPI api,
            OnConfigFingerPrintOrCardFinishListener listener, ActivatedLock lock) {
        this.listener = listener;
        this.lock = lock;
    }

    @Override
    public final void onResult(int code, int response, byte[] bArray, String message) {
        listener.onFinishingConfigFingerPrintOrCard(code, response, bArray, message, lock);
    }
}
