/*
 * Sets a lock's time over a UART connection in two exchanges. It sends a public key request and
 * reads a KeyResponse, then builds a TimedCodeRequest from that reply's counter, the device's
 * owner key and the timestamp, and reads a TimestampAckResponse. Each outcome is stored with
 * setResult: 128 on success, 132 when no reply comes, 133 for missing data or an exception, or the
 * lock's own nonzero ack value. Every outcome except a missing owner key is also queued as an
 * error-stat report through reportResult, and createCopy rebuilds the task for another device with
 * the same timestamp.
 */
package unnamed;

import android.content.Context;

import com.sellaren.ulocksdk.util.ByteTools;

public class TimestampSetupTask extends UartLockTask {
    private static final String TAG = TimestampSetupTask.class.getSimpleName();
    private long timestamp;

    @Override
    public final BaseTask createCopy(CachedDevice device) {
        return new TimestampSetupTask(device, timestamp);
    }

    public TimestampSetupTask(CachedDevice device, long timestamp) {
        super(device);
        this.timestamp = timestamp;
    }

    @Override
    protected final boolean runTask(Context context, ByteSender connection) {
        try {
            Thread.sleep(100);
            connection.send(new PublicKeyRequest().getData());
            KeyResponse result = new KeyResponse(connection);
            // Waits up to 15000 ms for the key reply.
            if (!result.read(15000)) {
                DebugLog.info(TAG, "Get no response for retrieving public key for reset.");
                setResult(132, null, "Get no response for retrieving public key for reset.");
                reportResult(1, "Failed to send data: public key for activation.");
                // Clearing result sends the check below to the false return.
                result = null;
            } else {
                // Each block is logged only when debug logging is on, so the byte-to-string
                // conversion is skipped otherwise.
                if (DebugLog.isEnabled()) {
                    DebugLog.info(TAG, "Get public key x: " + ByteTools.bytesToString(result.firstBlock));
                }
                if (DebugLog.isEnabled()) {
                    DebugLog.info(TAG, "Get public key y: " + ByteTools.bytesToString(result.secondBlock));
                }
                if (DebugLog.isEnabled()) {
                    DebugLog.info(TAG, "Get random code: " + ByteTools.bytesToString(result.counter));
                }
            }
            if (result == null) {
                return false;
            }

            byte[] ownerKey;
            // Only an SyncableDevice can supply the owner key. Any other holder type ends with 133 and
            // nothing is sent.
            if (keyHolder instanceof SyncableDevice) {
                ownerKey = ((SyncableDevice) keyHolder).getLockKey();
            } else {
                ownerKey = null;
            }

            if (ownerKey == null) {
                setResult(133, null, "Get no owner key to setup timestamp.");
                DebugLog.error(TAG, "Cannot find owner key.");
                return false;
            }
            // Uses the counter read from the key reply, so the two exchanges must run in this
            // order on the same connection.
            byte[] requestData = new TimedCodeRequest(result.counter, ownerKey, timestamp).getData();
            if (requestData != null) {
                connection.send(requestData);
                TimestampAckResponse response = new TimestampAckResponse(connection);
                if (!response.read(15000)) {
                    setResult(132, null, "Get no response for timestamp setup.");
                    DebugLog.error(TAG, "Get no response for timestamp setup.");
                    reportResult(1, "Wrong reset response: manual no response");
                    return false;
                } else if (response.value != 0) {
                    DebugLog.error(TAG, "Response error for timestamp setup: " + response.value + ", " + this);
                    setResult(response.value, null, "Response error for timestamp setup: " + response.value);
                    reportResult(1, "Wrong timestamp setup response: " + response.value);
                    return false;
                } else {
                    DebugLog.info(TAG, "Reset succeeded!");
                    // 128 marks success, and the ack response is kept as the result data.
                    setResult(128, response, "SUCCESS");
                    reportResult(0, "");
                    return true;
                }
            } else {
                setResult(133, null, "Get no request data to send.");
                DebugLog.error(TAG, "No data to send.");
                reportResult(1, "Failed to send data to reset.");
                return false;
            }
        } catch (Exception ex) {
            DebugLog.error(TAG, "Error when running timestamp setup task:" + ex.toString());
            ex.printStackTrace();
            setResult(133, null, "设置时间失败,发生异常:" + ex.toString());
            reportResult(1, "Exception: " + ex.toString());
            return false;
        }
    }

    @Override
    public final String describe() {
        return "";
    }

    @Override
    public final boolean prepare(Context context) {
        return true;
    }

    /**
     * Builds an error-stat record from the logged-in user name, phone model, OS version, SDK id
     * and version, the lock's broadcast ID and name, the outcome (0 on success, 1 otherwise), the
     * prefixed message and startTime. It then queues the record with ErrorStatReporter.
     */
    private void reportResult(int resultType, String message) {
        message = logPrefix + message;
        int detail;
        if (resultType == 0) {
            detail = 0;
        } else {
            detail = 1;
        }
        String acc = SessionManager.getInstance().userName;
        String phone = DeviceConfig.getModel();
        String os = DeviceConfig.getOsVersion();
        String sdkVer = SdkInfo.getAppId() + "-" + SdkInfo.getFullVersion();
        // keyHolder must be a BleLockDevice at this point, or the cast fails.
        byte[] lockId = ((BleLockDevice) keyHolder).getBroadcastId();
        ErrorStatReport stat = new ErrorStatReport(acc, phone, os, sdkVer, lockId, keyHolder.getNameText(), detail, message, startTime);
        ErrorStatReporter.getInstance().addErrorStat(stat);
    }
}
