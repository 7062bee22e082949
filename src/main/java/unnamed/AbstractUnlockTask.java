package unnamed;

import android.content.Context;

import com.sellaren.ulocksdk.ULockAPIStrings;
import com.sellaren.ulocksdk.util.ByteTools;

/**
 * Unlock-style flow: request the lock's key, then hand it to the subclass's doUnlock. A non-null
 * context is required.
 */
public abstract class AbstractUnlockTask extends BaseLockTask implements UnlockableTask {
    private static final String TAG = AbstractUnlockTask.class.getSimpleName();
    protected Long unlockTime = null;

    public AbstractUnlockTask(CachedDevice device) {
        super(device);
    }

    /**
     * Status 0 is reported as success and every other value as 1, so a caller's status 2 is
     * reported as 1. Also records the address and time of this attempt.
     */
    public final void recordResult(int status, String statusMsg) {
        String message = logPrefix + ";" + statusMsg;
        if (status == 0) {
            sendStatus(0, message);
        } else {
            sendStatus(1, message);
        }
        long currentTime = System.currentTimeMillis();
        lastAddress = keyHolder.getAddress();
        lastTaskTime = currentTime;
    }

    private void sendStatus(int status, String msg) {
        String account = SessionManager.getInstance().userName;
        String phoneModel = DeviceConfig.getModel();
        String osVersion = DeviceConfig.getOsVersion();
        String sdkVersion = SdkInfo.getAppId() + "-" + SdkInfo.getFullVersion();
        // Requires keyHolder to be a BleLockDevice; any other type throws ClassCastException here.
        byte[] lockId = ((BleLockDevice)keyHolder).getBroadcastId();
        ErrorStatReport report = new ErrorStatReport(account,
                phoneModel,
                osVersion,
                sdkVersion,
                lockId,
                keyHolder.getNameText(),
                status,
                msg,
                startTime);
        ErrorStatReporter.getInstance().addErrorStat(report);
    }

    /**
     * Run an uart unlock task.
     * @param context The context.
     * @param byteSender Optional byte sender.
     * @return Return true if the unlock task is successful.
     */
    @Override
    protected final boolean runTask(Context context, ByteSender byteSender) {
        try {
            // Unlike activation, a null context fails at once with code 133.
            if (context == null) {
                DebugLog.error(TAG, "No context for unlocking: " + this);
                setResult(133, null, "No context for unlocking");
                recordResult(1, "Context is null.");
                return false;
            }
            Thread.sleep(200);
            PublicKeyRequest request = new PublicKeyRequest();
            byte[] packet = request.getData();
            if (DebugLog.isEnabled()) {
                DebugLog.info(TAG, "Sending AES unlock request for public key: " + this);
            }
            if (!byteSender.send(packet)) {
                String msg = ULockAPIStrings.getStringResource("UartTaskFailToSendDataForAESPublicKey");
                setResult(131, null, msg);
                DebugLog.error(TAG, "Failed to send data for AES unlock public key: " + this);
                recordResult(1, "Failed to send data: AES public key.");
                return false;
            }
            // Try to retrieve public key.
            if (DebugLog.isEnabled()) {
                DebugLog.info(TAG, "Retrieving AES unlock response for public key: " + this);
            }
            KeyResponse keyResponse = new KeyResponse(byteSender);
            // Waits 10000 ms for the key, shorter than the 15000 ms used during activation.
            if (!keyResponse.read(10000)) {
                String msg = ULockAPIStrings.getStringResource("UartTaskFailToGetAESPublicKey");
                setResult(132, null, msg);
                DebugLog.error(TAG, "Get no response for retrieving public key: "
                    + this);
                recordResult(1, "No public key.");
                return false;
            }
            if (DebugLog.isEnabled()) {
                DebugLog.verbose(TAG, "Get public key x: " + ByteTools.bytesToString(keyResponse.firstBlock));
            }
            if (DebugLog.isEnabled()) {
                DebugLog.verbose(TAG, "Get public key y: " + ByteTools.bytesToString(keyResponse.secondBlock));
            }
            if (DebugLog.isEnabled()) {
                DebugLog.verbose(TAG, "Get random code: " + ByteTools.bytesToString(keyResponse.counter));
            }
            // doUnlock must set the result and call recordResult itself.
            return doUnlock(context, byteSender, keyResponse);
        } catch (Exception e) {
            DebugLog.error(TAG, "Error happens when unlocking: " + e.toString()
                    + ", task: " + this);
            e.printStackTrace();
            // Exceptions thrown inside doUnlock also end up here and are reported as 133.
            setResult(133, null, "开锁失败,发生异常:" + e.toString());
            recordResult(1, "Exception: " + e.toString());
            return false;
        }
    }

    public final Long getUnlockTime() {
        return unlockTime;
    }

    /**
     * Do unlock with the key. It should set the result when finishing the task.
     * @param context The context.
     * @param byteSender Optional byte sender.
     * @param keyResponse The key response from the device.
     * @return Return true if the unlock task is successful.
     */
    protected abstract boolean doUnlock(Context context, ByteSender byteSender, KeyResponse keyResponse);
}
