/*
 * Adapts a SimpleResponseListener to the SDK's OnConfigAPFinishListener. Each response's code,
 * response value and message are forwarded unchanged, together with the Gateway captured at
 * construction. The api argument is not stored.
 */
package unnamed;

import com.sellaren.ulocksdk.OnConfigAPFinishListener;
import com.sellaren.ulocksdk.ULockAPI;
import com.sellaren.ulocksdk.device.Gateway;

public final class ConfigApListenerAdapter implements SimpleResponseTask.SimpleResponseListener {
    private OnConfigAPFinishListener listener;
    private Gateway gateway;

    public ConfigApListenerAdapter(ULockAPI api, OnConfigAPFinishListener listener,
            Gateway gateway) {
        this.listener = listener;
        this.gateway = gateway;
    }

    @Override
    public final void onResponse(int code, int response, String message) {
        listener.onFinishingConfig(code, response, message, gateway);
    }
}
