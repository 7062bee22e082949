/*
 * Adapts UserIdDeleteOperation.UserIdDeleteCallback to the SDK's OnDeleteUserIdFinishListener.
 * Each response's code, response value, byte array and message are forwarded unchanged, with the
 * ActivatedLock captured at construction appended.
 */
package unnamed;

import com.sellaren.ulocksdk.OnDeleteUserIdFinishListener;
import com.sellaren.ulocksdk.ULockAPI;
import com.sellaren.ulocksdk.device.ActivatedLock;

public final class DeleteUserIdListenerAdapter implements UserIdDeleteOperation.UserIdDeleteCallback {
    public DeleteUserIdListenerAdapter(ULockAPI api, OnDeleteUserIdFinishListener listener,
            ActivatedLock lock) {
        super();
        this.listener = listener;
        this.lock = lock;
    }

    private OnDeleteUserIdFinishListener listener;
    private ActivatedLock lock;

    @Override
    public final void onResponse(int code, int response, byte[] bArray, String message) {
        listener.onFinishingDeleteUserId(code, response, bArray, message, lock);
    }
}
