/*
 * Adapts DataQueryOperation.DataQueryCallback to the SDK's OnSetupLanguageFinishListener. Code,
 * response, byte array and message are forwarded unchanged with the ActivatedLock captured at
 * construction.
 */
package unnamed;

import com.sellaren.ulocksdk.OnSetupLanguageFinishListener;
import com.sellaren.ulocksdk.ULockAPI;
import com.sellaren.ulocksdk.device.ActivatedLock;

public final class SetupLanguageListenerAdapter implements DataQueryOperation.DataQueryCallback {
    private OnSetupLanguageFinishListener listener;
    private ActivatedLock lock;

    public SetupLanguageListenerAdapter(ULockAPI api, OnSetupLanguageFinishListener listener,
            ActivatedLock lock) {
        this.listener = listener;
        this.lock = lock;
    }

    @Override
    public final void onResult(int code, int response, byte[] bArray, String message) {
        listener.onFinishingSetupLanguage(code, response, bArray, message, lock);
    }
}
