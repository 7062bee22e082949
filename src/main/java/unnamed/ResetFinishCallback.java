/*
 * Bridges a device-delete result to an OnResetFinishListener, passing the delete outcome through
 * unchanged and adding the ActivatedDevice given at construction.
 */
package unnamed;

import com.sellaren.ulocksdk.OnResetFinishListener;
import com.sellaren.ulocksdk.ULockAPI;
import com.sellaren.ulocksdk.device.ActivatedDevice;
import com.sellaren.ulocksdk.device.UnactivatedDevice;

public final class ResetFinishCallback implements DeviceDeleteOperation.DeleteCallback
{
    private OnResetFinishListener listener;
    private ActivatedDevice device;

    public ResetFinishCallback(
        ULockAPI api,
        OnResetFinishListener listener,
        ActivatedDevice device) {
        this.listener = listener;
        this.device = device;
    }

    @Override
    public final void onResult(int resultCode, int errorCode, String errorMessage, UnactivatedDevice unactivatedDevice) {
        // The listener is called on the same thread that delivers onResult, and a null listener
        // throws NullPointerException.
        this.listener.onFinishingReset(resultCode, errorCode, errorMessage, unactivatedDevice, this.device);
    }
}
