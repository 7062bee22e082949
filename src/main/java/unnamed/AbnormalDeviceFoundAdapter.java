/*
 * Receives a scanned BLE lock device and looks up the matching registered device in the
 * DeviceRegistry singleton. It passes that device as an ActivatedDevice to the SDK's
 * abnormal-device event handler. Devices with no registry entry are ignored.
 */
package unnamed;

import com.sellaren.ulocksdk.AbnormalDeviceFoundEventHandler;
import com.sellaren.ulocksdk.ULockAPI;
import com.sellaren.ulocksdk.device.ActivatedDevice;

public final class AbnormalDeviceFoundAdapter implements ResultListener {
    /**
     * The api argument is not kept; only the event handler is stored.
     */
    public AbnormalDeviceFoundAdapter(ULockAPI api,
            AbnormalDeviceFoundEventHandler eventHandler) {
        super();
        this.handler = eventHandler;
    }

    private AbnormalDeviceFoundEventHandler handler;

    @Override
    public final void onResult(BleLockDevice lockDevice) {
        ActivatedDevice abnormalDevice = (ActivatedDevice) DeviceRegistry.getInstance().findLockFor(lockDevice);
        if (abnormalDevice == null) {
            return;
        }

        this.handler.onAbnormalDeviceFound(abnormalDevice);
    }
}
