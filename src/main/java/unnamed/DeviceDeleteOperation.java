/*
 * Holds the context and ULockAPI that the delete callbacks reach through their operation field.
 * DeleteSuccessRunnable reads the app package from api and uses context for file cleanup and error
 * text.
 */
package unnamed;

import android.content.Context;

import com.sellaren.ulocksdk.ULockAPI;
import com.sellaren.ulocksdk.device.UnactivatedDevice;

public class DeviceDeleteOperation extends BaseLockOperation {
    static final String TAG = DeviceDeleteOperation.class.getSimpleName();
    public Context context;
    ULockAPI api;

    public interface DeleteCallback {
        void onResult(int resultType, int errorCode, String message, UnactivatedDevice device);
    }

    public DeviceDeleteOperation(Context context, ULockAPI api) {
        this.context = context;
        this.api = api;
    }
}
