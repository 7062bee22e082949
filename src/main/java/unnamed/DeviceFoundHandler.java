/*
 * Receives discovered devices as a ResponseListener and reports them to the SDK's
 * DeviceFoundEventHandler. A lock device is looked up in the DeviceRegistry and passed as an
 * ActivatedLock to onLockFound. A gateway device is looked up the same way and passed as a Gateway
 * to onGatewayFound.
 */
package unnamed;

import com.sellaren.ulocksdk.DeviceFoundEventHandler;
import com.sellaren.ulocksdk.ULockAPI;
import com.sellaren.ulocksdk.device.ActivatedLock;
import com.sellaren.ulocksdk.device.Gateway;

public final class DeviceFoundHandler implements ResponseListener {
    public DeviceFoundHandler(ULockAPI api, DeviceFoundEventHandler eventHandler) {
        super();
        this.handler = eventHandler;
    }

    private DeviceFoundEventHandler handler;

    @Override
    public final void onResponse(AbstractDevice device) {
        // With no handler set, discovery events are dropped before any registry lookup.
        if (this.handler == null) {
            return;
        }

        // No null check is made here; the lookup result goes to the handler as returned.
        ActivatedLock activatedLock = (ActivatedLock) DeviceRegistry.getInstance().findLockFor(device);
        this.handler.onLockFound(activatedLock);
    }

    @Override
    public final void onResponse(GatewayDevice gateway) {
        if (this.handler == null) {
            return;
        }

        Gateway eventGateway = (Gateway) DeviceRegistry.getInstance().findLockFor(gateway);
        this.handler.onGatewayFound(eventGateway);
    }
}
