/*
 * Base of UART unlock tasks. runTask checks for a context, sends a public-key request and reads
 * the KeyResponse for up to 10 seconds. Only a key that arrives is handed to the subclass's
 * unlockWithKey. Every failure along the way sets result code 131, 132 or 133 and goes through
 * recordResult, which queues an error stat with ErrorStatReporter and stamps lastTaskTime and
 * lastAddress.
 */
package unnamed;

import android.content.Context;

import com.sellaren.ulocksdk.ULockAPIStrings;
import com.sellaren.ulocksdk.util.ByteTools;

/**
 * Base of unlock tasks: fetches the lock's public key, then unlocks with it.
 */
public abstract class ManualAesUnlockTask extends UartLockTask implements UnlockableTask {
    /**
     * Null until something assigns it; getUnlockTime returns it unchanged, so null means no unlock
     * time was recorded.
     */
    protected Long unlockTime = null;
    private static final String TAG = ManualAesUnlockTask.class.getSimpleName();

    public ManualAesUnlockTask(CachedDevice keyHolder) {
        super(keyHolder);
    }


    /**
     * Code 0 becomes stat type 0 and any other code becomes type 1; for example, code 1 gives
     * sendLog(1, logPrefix + detail). The last-task time and address are updated after either
     * outcome.
     */
    public final void recordResult(int code, String detail) {
        detail = super.logPrefix + detail;
        if (code == 0) {
            sendLog(0, detail);
        } else {
            sendLog(1, detail);
        }

        lastTaskTime = System.currentTimeMillis();
        lastAddress = keyHolder.getAddress();
    }

    /**
     * @param type   0 for a successful result, 1 for an error
     * @param detail
     */
    private void sendLog(int type, String detail) {
        String userId = SessionManager.getInstance().userName;
        String model = DeviceConfig.getModel();
        String sysVer = DeviceConfig.getOsVersion();
        String appId = SdkInfo.getAppId() + "-" + SdkInfo.getFullVersion();
        // The key holder must be an AbstractDevice for this cast to succeed; its broadcast id is
        // the stat's mac.
        byte[] mac = ((AbstractDevice)keyHolder).getBroadcastId();
        ErrorStatReport stat = new ErrorStatReport(userId, model, sysVer, appId, mac, keyHolder.getNameText(), type, detail, startTime);
        // The stat is only queued here; ServiceLoopThread posts it later through
        // ErrorStatReporter.
        ErrorStatReporter.getInstance().addErrorStat(stat);
    }

    @Override
    protected final boolean runTask(Context activity, ByteSender sender) {
        boolean result = true;
        try {
            if (activity == null) {
                DebugLog.error(TAG, "No context for unlocking: " + this);
                setResult(133, null, "No context for unlocking");
                recordResult(1, "Context is null.");
                return false;
            }

            KeyResponse keyResponse = null;
            // Short pause before the first request
            Thread.sleep(100L);
            byte[] requestToCall = new PublicKeyRequest().getData();
            if (DebugLog.isEnabled()) {
                DebugLog.info(TAG, "Sending manual AES unlock request for public key: " + this);
            }
            // On a failed send, keyResponse stays null, so the check below ends the task with
            // false and skips unlockWithKey.
            if (!sender.send(requestToCall)) {
                setResult(131, null, ULockAPIStrings.getStringResource("UartTaskFailToSendDataForAESPublicKey"));
                DebugLog.error(TAG, "Failed to send data for AES unlock public key: " + this);
                recordResult(1, "Failed to send data: manual AES public key.");
            } else {
                if (DebugLog.isEnabled()) {
                    DebugLog.info(TAG, "Retrieving manual AES unlock response for public key: " + this);
                }
                keyResponse = new KeyResponse(sender);
                // The read waits at most 10000 ms.
                if (keyResponse.read(10000L)) {
                    if (DebugLog.isEnabled()) {
                        DebugLog.verbose(TAG, "Get public key x: " + ByteTools.bytesToString(keyResponse.firstBlock));
                    }
                    if (DebugLog.isEnabled()) {
                        DebugLog.verbose(TAG, "Get public key y: " + ByteTools.bytesToString(keyResponse.secondBlock));
                    }
                    if (DebugLog.isEnabled()) {
                        DebugLog.verbose(TAG, "Get random code: " + ByteTools.bytesToString(keyResponse.counter));
                    }
                } else {
                    setResult(132, null, ULockAPIStrings.getStringResource("UartTaskFailToGetAESPublicKey"));
                    DebugLog.error(TAG, "Get no response for retrieving public key: " + this);
                    recordResult(1, "No public key.");
                    // The key response is cleared so that a response that never arrived is not
                    // passed on to unlockWithKey.
                    keyResponse = null;

                }
            }
            if (keyResponse == null){
                return false;
            }
            // The subclass's result becomes the task's result. An exception thrown inside
            // unlockWithKey also lands in the catch below, which sets code 133 and records an
            // error.
            result = unlockWithKey(activity, sender, keyResponse);
        } catch (Exception e) {
            DebugLog.error(TAG, "Error happens when unlocking: " + e.toString() + ", task: " + this);
            e.printStackTrace();
            setResult(133, null, "开锁失败,发生异常:" + e.toString());
            recordResult(1, "Exception: " + e.toString());
            result = false;
        }
        return result;
    }

    /**
     * Unlocks the lock using the received public key response.
     *
     * @return true when unlocking succeeded, false otherwise.
     */
    protected abstract boolean unlockWithKey(Context activity, ByteSender sender, KeyResponse keyResponse);

    @Override
    public final Long getUnlockTime() {
        return unlockTime;
    }
}
