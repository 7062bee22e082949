/*
 * Receives scan results and registers each one as an unactivated device in the DeviceRegistry
 * singleton. It then hands the returned device object to the event handler; the ULockAPI argument
 * is not kept.
 */
package unnamed;

import com.sellaren.ulocksdk.ULockAPI;
import com.sellaren.ulocksdk.UnactivatedDeviceFoundEventHandler;
import com.sellaren.ulocksdk.device.UnactivatedDevice;

public final class UnactivatedDeviceFoundForwarder implements ResponseCallback {
    private UnactivatedDeviceFoundEventHandler handler;

    public UnactivatedDeviceFoundForwarder(ULockAPI uLockAPI, UnactivatedDeviceFoundEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onMessage(ScannedDevice scanResult) {
        UnactivatedDevice device = DeviceRegistry.getInstance().addUnactivatedDevice(scanResult);
        this.handler.onUnactivatedLockFound(device);
    }
}
