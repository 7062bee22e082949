/*
 * Resets a lock in two request and reply rounds over a ByteSender. The first round asks for a
 * public key, and its reply supplies two key blocks and a counter. The second round sends an
 * encrypted request built from all three values and the device's owner key, then reads a result
 * value. Each exit stores its outcome through setResult for BaseTask.execute to pass to a
 * listener, and most exits also queue a statistics record through recordResult.
 */
package unnamed;

import android.content.Context;

import com.sellaren.ulocksdk.util.ByteTools;

/**
 * Handles the task of resetting the lock with the owner key.
 */
public class ResetTask extends UartLockTask {
    private static final String TAG = ResetTask.class.getSimpleName();

    public ResetTask(CachedDevice keyHolder) {
        super(keyHolder);
    }

    /**
     * duplicate fills in the remaining shared state after this returns.
     */
    @Override
    public final BaseTask createCopy(CachedDevice keyHolder) {
        return new ResetTask(keyHolder);
    }

    @Override
    protected final boolean runTask(Context activity, ByteSender sender) {
        KeyResponse keyResponse = null;
        try {
            // Short pause before the first request
            Thread.sleep(100L);
            byte[] requestData = new PublicKeyRequest().getData();
            sender.send(requestData);
            keyResponse = new KeyResponse(sender);
            // Waits up to 15000 ms; if no reply comes, the task fails with code 132 and stops
            // before looking up a key.
            if (keyResponse.read(15000L)) {
                if (DebugLog.isEnabled()) {
                    DebugLog.info(TAG, "Get public key x: " + ByteTools.bytesToString(keyResponse.firstBlock));
                }
                if (DebugLog.isEnabled()) {
                    DebugLog.info(TAG, "Get public key y: " + ByteTools.bytesToString(keyResponse.secondBlock));
                }
                if (DebugLog.isEnabled()) {
                    DebugLog.info(TAG, "Get random code: " + ByteTools.bytesToString(keyResponse.counter));
                }
            } else {
                String err = "Get no response for retrieving public key for reset.";
                DebugLog.info(TAG, err);
                setResult(132, null, err);
                recordResult(1, "Failed to send data: public key for activation.");
                return false;
            }
            byte[] ownerKey = null;
            // A GatewayDevice's extra data replaces a SyncableDevice's lock key when the holder is
            // both types.
            if (keyHolder instanceof SyncableDevice) {
                ownerKey = ((SyncableDevice)keyHolder).getLockKey();
            }
            if (keyHolder instanceof GatewayDevice) {
                ownerKey = ((GatewayDevice)keyHolder).getExtraData();
            }
            // Code 133 is set here without a statistics record.
            if (ownerKey == null) {
                String err = "Get no owner key to reset.";
                setResult(133, null, err);
                DebugLog.error(TAG, "Cannot find owner key.");
                return false;
            }
            // Unlike the counter alone, both public key blocks from round one go into this
            // request, so the same KeyResponse must be used.
            requestData = new EncryptedResultRequest(keyResponse.counter, ownerKey, keyResponse.firstBlock, keyResponse.secondBlock).getData();
            if (requestData != null) {
                sender.send(requestData);
                ResultResponse response = new ResultResponse(sender);
                // A result of 0 gives code 128 with the response as data; a nonzero result is
                // stored as the code itself; a timeout gives 132; a null request gives 130.
                if (response.read(15000L)) {
                    if (response.result == 0) {
                        DebugLog.info(TAG, "Reset succeeded!");
                        setResult(128, response, "SUCCESS");
                        recordResult(0, "");
                        return true;
                    } else {
                        String err = "Response error for resetting: " + response.result;
                        DebugLog.error(TAG, err + ", " + this);
                        setResult(response.result, null, err);
                        recordResult(1, "Wrong reset response: " + response.result);
                        return false;
                    }
                } else {
                    // This branch falls through to the final return false.
                    String err = "Get no response for resetting.";
                    DebugLog.info(TAG, err);
                    setResult(132, null, err);
                    recordResult(1, "Wrong reset response: manual no response");
                }
            } else {
                String err = "Get no request data to send.";
                setResult(130, null, err);
                DebugLog.error(TAG, "No data to send.");
                recordResult(1, "Failed to send data to reset.");
            }
        } catch (Exception e) {
            DebugLog.error(TAG, "Error when running reset task:" + e.toString());
            e.printStackTrace();
            // Exceptions raised anywhere in the try block get code 133, and their text is put into
            // the message and the record.
            setResult(133, null, "重置失败,发生异常:" + e.toString());
            recordResult(1, "Exception: " + e.toString());
        }
        return false;
    }


    /**
     * Maps code 0 to report type 0 and anything else to 1. It then adds the user, device model, OS
     * version, app id with the SDK version, the lock's broadcast id and name, and startTime before
     * queuing the report. The cast to BleLockDevice throws for other holder types.
     */
    private void recordResult(int code, String detail) {
        detail = super.logPrefix + detail;

        int type;

        if (code == 0) {
            type = 0;
        } else {
            type = 1;
        }
        String userId = SessionManager.getInstance().userName;
        String model = DeviceConfig.getModel();
        String sysVer = DeviceConfig.getOsVersion();
        String appId = SdkInfo.getAppId() + "-" + SdkInfo.getFullVersion();
        byte[] mac = ((BleLockDevice)keyHolder).getBroadcastId();

        ErrorStatReport stat = new ErrorStatReport(userId, model, sysVer, appId, mac, keyHolder.getNameText(), type, detail, startTime);
        ErrorStatReporter.getInstance().addErrorStat(stat);
    }

    @Override
    public final String describe() {
        return "";
    }

    /**
     * Always true, so there is nothing to do before execute.
     */
    @Override
    public final boolean prepare(Context activity) {
        return true;
    }
}
