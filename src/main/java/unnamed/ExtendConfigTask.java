/*
 * Pushes a list of configuration commands to a lock in two request and reply rounds over a
 * ByteSender: a public key request whose reply supplies a counter, then an encrypted message built
 * from that counter, the device's owner key and the command list. Every exit stores a code, data
 * and message through setResult, which BaseTask.execute passes to the success or failure listener,
 * and most exits also queue a statistics record through recordResult.
 */
package unnamed;

import android.content.Context;

import com.sellaren.ulocksdk.util.ByteTools;

import java.util.List;

/**
 * Sends a list of extended configuration commands to the lock.
 */
public class ExtendConfigTask extends UartLockTask {
    private static final String TAG = ExtendConfigTask.class.getSimpleName();
    private List<Command> configList;

    public ExtendConfigTask(CachedDevice keyHolder, List<Command> configList) {
        super(keyHolder);
        this.configList = configList;
    }

    /**
     * Only the constructor arguments are set here; BaseTask.duplicate then copies start time, log
     * prefix, listeners, state and result data onto the new task.
     */
    @Override
    public final BaseTask createCopy(CachedDevice keyHolder) {
        return new ExtendConfigTask(keyHolder, configList);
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
            // Waits up to 15000 ms; if nothing arrives, the task stops with code 132 before any
            // owner key is looked up.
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

            // If a device is both a SyncableDevice and a GatewayDevice, the gateway's extra data
            // wins, because the second check overwrites the first.
            if (keyHolder instanceof SyncableDevice) {
                ownerKey = ((SyncableDevice)keyHolder).getLockKey();
            }
            if (keyHolder instanceof GatewayDevice) {
                ownerKey = ((GatewayDevice)keyHolder).getExtraData();
            }
            // This exit sets code 133 but queues no statistics record.
            if (ownerKey == null) {
                String err = "Get no owner key to config.";
                setResult(133, null, err);
                DebugLog.error(TAG, "Cannot find owner key.");
                return false;
            }
            requestData = new EncryptedMessage(keyResponse.counter, ownerKey, configList).getData();
            if (requestData != null) {
                sender.send(requestData);
                ValueResponse response = new ValueResponse(sender);
                // Result codes: 128 with the response object as data when the lock replies 0, the
                // lock's own nonzero value when it refuses, 132 when no reply comes within 15000
                // ms, and 130 when the message builder returns null.
                if (response.read(15000L)) {
                    if (response.value == 0) {
                        DebugLog.info(TAG, "Extend config succeeded!");
                        setResult(128, response, "SUCCESS");
                        recordResult(0, "");
                        return true;
                    } else {
                        String err = "Response error for extend config: " + response.value;
                        DebugLog.error(TAG, err + ", " + this);
                        setResult(response.value, null, err);
                        recordResult(1, "Wrong extend config response: " + response.value);
                        return false;
                    }
                } else {
                    // There is no return here, so control reaches the final return false after the
                    // catch block.
                    String err = "Get no response for extend config.";
                    DebugLog.info(TAG, err);
                    setResult(132, null, err);
                    recordResult(1, "Wrong extend config response: manual no response");
                }
            } else {
                String err = "Get no request data to send.";
                setResult(130, null, err);
                DebugLog.error(TAG, "No data to send.");
                recordResult(1, "Failed to send data to extend config.");
            }
        } catch (Exception e) {
            DebugLog.error(TAG, "Error when running extend config task:" + e.toString());
            e.printStackTrace();
            // Any exception from sleeping, sending, reading or building the message ends here with
            // code 133, and its text goes into both the result message and the record.
            setResult(133, null, "配置失败,发生异常:" + e.toString());
            recordResult(1, "Exception: " + e.toString());
        }
        return false;
    }


    /**
     * Queues an ErrorStatReport built from the session user name, device model, OS version, app id
     * joined to the SDK version by a hyphen, the lock's broadcast id and name, and this task's
     * startTime; code 0 gives type 0 and any other code gives type 1.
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
        // The cast needs keyHolder to be a BleLockDevice and throws ClassCastException for any
        // other type.
        byte[] mac = ((BleLockDevice)keyHolder).getBroadcastId();

        ErrorStatReport stat = new ErrorStatReport(userId, model, sysVer, appId, mac, keyHolder.getNameText(), type, detail, startTime);
        ErrorStatReporter.getInstance().addErrorStat(stat);
    }

    @Override
    public final String describe() {
        return "";
    }

    /**
     * No setup is needed, so prepare always reports success.
     */
    @Override
    public final boolean prepare(Context activity) {
        return true;
    }
}
