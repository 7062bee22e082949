package unnamed;

import android.app.Application;

import com.sellaren.ulocksdk.OnInitializeFinishListener;
import com.sellaren.ulocksdk.ULockAPI;
import com.sellaren.ulocksdk.ULockAPIResult;
import com.sellaren.ulocksdk.ULockAPIStrings;

/**
 * Ends ULockAPI.createInstance: given the access-token answer (type 1), stores the instance info
 * and loads the instance from it, then tells the listener: INITIALIZE_RESULT_SUCCEED with the
 * instance, INITIALIZE_RESULT_FAILED with the reason, or INITIALIZE_RESULT_NETWORK_NOT_READY when
 * the server gave no answer.
 */
public final class InstanceInitCallback implements BluetoothAddressHelper.BluetoothAddressCallback {

    private OnInitializeFinishListener listener;
    private Application application;
    private String appId;
    private boolean testing;

    public InstanceInitCallback(OnInitializeFinishListener listener, Application application, String appId, boolean testing) {
        this.listener = listener;
        this.application = application;
        this.appId = appId;
        this.testing = testing;
    }

    @Override
    public void onResult(AuthResponse response) {
        if (response == null) {
            listener.onFinishingInitialization(new ULockAPIResult(ULockAPI.INITIALIZE_RESULT_NETWORK_NOT_READY,
                    ULockAPIStrings.getStringResource("CommonNetworkNotReady"), null));
            return;
        }
        if (response.getCode() != ResponseCodes.OK) {
            listener.onFinishingInitialization(new ULockAPIResult(ULockAPI.INITIALIZE_RESULT_FAILED,
                    response.getErrorMessage(application), null));
            return;
        }
        // accessToken_expires is the token's lifetime in seconds; the file keeps the epoch ms it ends.
        long expires = System.currentTimeMillis() + response.accessTokenExpires * 1000L;
        if (!ApiInstanceStore.saveInstanceInfo(application, response.getDeviceName(), appId, response.secretKey,
                response.accessToken, expires, testing)) {
            listener.onFinishingInitialization(new ULockAPIResult(ULockAPI.INITIALIZE_RESULT_FAILED,
                    "Failed to save instance info.", null));
            return;
        }
        ULockAPI instance = ULockAPI.loadULockAPIInstance(appId, testing);
        if (instance == null) {
            listener.onFinishingInitialization(new ULockAPIResult(ULockAPI.INITIALIZE_RESULT_FAILED,
                    "Failed to load instance, please initialize again.", null));
            return;
        }
        listener.onFinishingInitialization(new ULockAPIResult(ULockAPI.INITIALIZE_RESULT_SUCCEED, response.getMessage(), instance));
    }
}
