/*
 * Adapts the activation callback to the public activation-finish listener. The constructor stores
 * the listener and the unactivated device, and each onActivated call forwards its four results
 * along with that stored device.
 */
package unnamed;

import com.sellaren.ulocksdk.OnActivateFinishListener;
import com.sellaren.ulocksdk.ULockAPI;
import com.sellaren.ulocksdk.device.ActivatedDevice;
import com.sellaren.ulocksdk.device.UnactivatedDevice;

public final class ActivateFinishForwarder implements DeviceActivationOperation.ActivateCallback {
    private OnActivateFinishListener listener;
    private UnactivatedDevice device;

    /**
     * The ULockAPI argument is accepted but not kept.
     */
    public ActivateFinishForwarder(ULockAPI uLockAPI, OnActivateFinishListener listener, UnactivatedDevice device) {
        this.listener = listener;
        this.device = device;
    }

    @Override
    public final void onActivated(int resultType, int errorCode, String message, ActivatedDevice activatedDevice) {
        this.listener.onFinishingActivate(resultType, errorCode, message, activatedDevice, this.device);
    }
}
