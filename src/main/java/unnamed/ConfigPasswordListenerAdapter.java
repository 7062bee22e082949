/*
 * Bridges ResponseTask.ResponseListener results to the SDK's OnConfigPasswordFinishListener. Code,
 * response, byte array and message pass through unchanged, followed by the ActivatedLock captured
 * at construction. The api argument is unused.
 */
package unnamed;

import com.sellaren.ulocksdk.OnConfigPasswordFinishListener;
import com.sellaren.ulocksdk.ULockAPI;
import com.sellaren.ulocksdk.device.ActivatedLock;

public final class ConfigPasswordListenerAdapter implements ResponseTask.ResponseListener {
    private OnConfigPasswordFinishListener listener;
    private ActivatedLock lock;

    public ConfigPasswordListenerAdapter(ULockAPI api, OnConfigPasswordFinishListener listener,
            ActivatedLock lock) {
        this.listener = listener;
        this.lock = lock;
    }

    @Override
    public final void onResponse(int code, int response, byte[] byteArray, String message) {
        listener.onFinishingConfigPassword(code, response, byteArray, message, lock);
    }
}
