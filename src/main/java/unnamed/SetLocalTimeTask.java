/*
 * Sets a lock's time zone and time offset in two request and reply rounds over a ByteSender. A
 * public key request returns a counter. An encrypted request built from the counter, the owner
 * key, the zone name and the offset is then sent, and a state value is read back. Each exit stores
 * its outcome through setResult for BaseTask.execute to hand to a listener, and most exits also
 * queue a statistics record through recordResult.
 */
package unnamed;

import android.content.Context;

import com.sellaren.ulocksdk.util.ByteTools;

/**
 * Handles the task of setting local time.
 */
public class SetLocalTimeTask extends UartLockTask {
    private static final String TAG = SetLocalTimeTask.class.getSimpleName();
    /**
     * Passed unchanged, together with timeOffset, to each copy and to the request that is sent.
     */
    private String timeZoneName;
    private int timeOffset;

    public SetLocalTimeTask(CachedDevice keyHolder, String timeZoneName, int timeOffset) {
        super(keyHolder);
        this.timeZoneName = timeZoneName;
        this.timeOffset = timeOffset;
    }

    /**
     * Only the zone name and offset are carried here; BaseTask.duplicate copies the listeners,
     * start time, log prefix and state afterwards.
     */
    @Override
    public final BaseTask createCopy(CachedDevice keyHolder) {
        return new SetLocalTimeTask(keyHolder,
                this.timeZoneName, this.timeOffset);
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
            // Waits up to 15000 ms; if nothing is read, the task ends with code 132.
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
                String err = "Get no response for retrieving public key for setting local time.";
                DebugLog.info(TAG, err);
                setResult(132, null, err);
                recordResult(1, "Failed to send data: public key for setting local time.");
                return false;
            }
            byte[] ownerKey = null;
            // Only a SyncableDevice supplies a key here, so any other holder type, including a
            // GatewayDevice, ends at the null check with code 133.
            if (keyHolder instanceof SyncableDevice) {
                ownerKey = ((SyncableDevice)keyHolder).getLockKey();
            }
            // This exit queues no statistics record.
            if (ownerKey == null) {
                String err = "Get no owner key to setup local time.";
                setResult(133, null, err);
                DebugLog.error(TAG, "Cannot find owner key.");
                return false;
            }
            requestData = new CodeRequest(keyResponse.counter, ownerKey, timeZoneName, timeOffset).getData();
            if (requestData != null) {
                sender.send(requestData);
                StateResponse response = new StateResponse(sender);
                // A state of 0 gives code 128 with the response object as data, and any nonzero
                // state becomes the result code. A missing reply within 15000 ms gives 132, and a
                // null request gives 130.
                if (response.read(15000L)) {
                    if (response.state == 0) {
                        DebugLog.info(TAG, "Setup local time succeeded!");
                        setResult(128, response, "SUCCESS");
                        recordResult(0, "");
                        return true;
                    } else {
                        String err = "Response error for local time setup: " + response.state;
                        DebugLog.error(TAG, err + ", " + this);
                        setResult(response.state, null, err);
                        recordResult(1, "Wrong local time setup response: " + response.state);
                        return false;
                    }
                } else {
                    // No return here; execution continues to the closing return false.
                    String err = "Get no response for local time setup.";
                    setResult(132, null, err);
                    DebugLog.error(TAG, err);
                    recordResult(1, "Wrong local time response: manual no response");
                }
            } else {
                String err = "Get no request data to send.";
                setResult(130, null, err);
                DebugLog.error(TAG, "No data to send.");
                recordResult(1, "Failed to send data to setup local time.");
            }
        } catch (Exception e) {
            DebugLog.error(TAG, "Error when running local time setup task:" + e.toString());
            e.printStackTrace();
            // Any exception from the sleep, send, read or request building gives code 133, with
            // the exception text in both the message and the record.
            setResult(133, null, "设置时间失败,发生异常:" + e.toString());
            recordResult(1, "Exception: " + e.toString());
        }
        return false;
    }


    /**
     * Queues a report whose type is 0 for code 0 and 1 otherwise. Its detail text is prefixed with
     * logPrefix. It also carries the user, device, app and SDK details, plus the lock's broadcast
     * id, name and startTime. The cast requires a BleLockDevice holder.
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
     * Always succeeds, so there is no setup before execute.
     */
    @Override
    public final boolean prepare(Context activity) {
        return true;
    }
}
