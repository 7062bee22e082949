/*
 * Sends a caller-supplied byte payload to a device inside an encrypted request and reads back a
 * status. prepare accepts the task only when the key holder is a SyncableDevice or an
 * SdkKeyDevice. unlockWithKey then wraps the data with the matching lock key or SDK key and the
 * counter from the device's key response. The reply status decides the result code, the device
 * bookkeeping and what recordResult reports.
 */
package unnamed;

import android.content.Context;

import com.sellaren.ulocksdk.ULockAPIStrings;
import com.sellaren.ulocksdk.util.ByteTools;

/**
 * Transfers data to the device over an AES session.
 */
public class DataTransferTask extends ManualAesUnlockTask {
    private static final String TAG = DataTransferTask.class.getSimpleName();
    /**
     * Held as given and handed unchanged to createCopy and to each EncryptedCodeRequest.
     */
    private byte[] transferData;

    public DataTransferTask(CachedDevice device, byte[] transferData) {
        super(device);
        this.transferData = transferData;
    }

    @Override
    public final BaseTask createCopy(CachedDevice device) {
        return new DataTransferTask(device, transferData);
    }

    @Override
    public final boolean prepare(Context context) {
        // Only these two key-holder types supply a key for unlockWithKey; for any other type
        // prepare returns false.
        if (keyHolder instanceof SyncableDevice) {
            return true;
        }
        if (keyHolder instanceof SdkKeyDevice) {
            return true;
        }
        return false;
    }

    @Override
    protected final boolean unlockWithKey(Context context, ByteSender byteSender, KeyResponse keyResponse) {
        EncryptedCodeRequest request = null;
        if (keyHolder instanceof SyncableDevice) {
            SyncableDevice syncableDevice = (SyncableDevice)keyHolder;
            // keyResponse.counter comes from the device's answer to the public-key request and is
            // combined here with the key and the payload.
            request = new EncryptedCodeRequest(keyResponse.counter,
                    syncableDevice.getLockKey(), transferData);
        } else if (keyHolder instanceof SdkKeyDevice) {
            SdkKeyDevice sdkKeyDevice = (SdkKeyDevice)keyHolder;
            request = new EncryptedCodeRequest(keyResponse.counter, sdkKeyDevice.getSdkKey(),
                    transferData);
        }
        if (DebugLog.isEnabled()) {
            DebugLog.info(TAG, "Sending data transfer request, " + this);
        }
        byte[] packet = request.getData();
        if (packet == null) {
            String msg = ULockAPIStrings.getStringResource("UartTaskFailToGenDataForDataTransfer");
            setResult(130, null, msg);
            DebugLog.error(TAG, "No transfer data to send, " + this);
            recordResult(1, "Failed to send data:  Generate data.");
            return false;
        }
        if (!byteSender.send(packet)) {
            String msg = ULockAPIStrings.getStringResource("UartTaskFailToSendDataForDataTransfer");
            setResult(131, null, msg);
            DebugLog.error(TAG, "Failed to send transfer data, " + this);
            recordResult(1, "Failed to send data:  transfer data.");
            return false;
        }
        if (DebugLog.isEnabled()) {
            DebugLog.info(TAG, "Retrieving data transfer response, " + this);
        }
        StatusResponse response = new StatusResponse(byteSender);
        // Waits up to 65000 ms, far longer than the 10000 ms key wait in the base unlock flow.
        if (!response.read(65000L)) {
            DebugLog.error(TAG, "No data transfer response, " + this);
            String msg = ULockAPIStrings.getStringResource("UartTaskFailToGetDataTransferRsp");
            setResult(132, null, msg);
            recordResult(1, "Wrong unlock response:  manual no response");
            return false;
        } else {
            // Any non-zero status is a failure, and the status value itself becomes the result
            // code instead of one of the fixed 13x codes.
            if (response.status != 0) {
                // Status -10 stamps the device's lastConnect with the current time.
                // recordResult(2) is reported as 1 by the status mapping in recordResult.
                if (response.status == -10) {
                    DebugLog.warning(TAG, "The device is configuring, " + this);
                    String msg = ULockAPIStrings.getStringResource("UartTaskFailToTransferDataWhenConfiguring");
                    setResult(response.status, null, msg);
                    ((AbstractDevice)keyHolder).lastConnect = System.currentTimeMillis();
                    recordResult(2, "Wrong unlock response:  configuring");
                } else if (response.status == -5) {
                    DebugLog.warning(TAG, "Ineffective ekey, " + this);
                    String msg = ULockAPIStrings.getStringResource("UartTaskFailToTransferDataForIneffectiveEkey");
                    setResult(response.status, null, msg);
                    AlertManager.getInstance().isValid("Abnormal found when transferring data...");
                    ((AbstractDevice)keyHolder).markWrongCode(context, true);
                    recordResult(1, "Wrong unlock response:  manual ineffective ekey");
                } else {
                    DebugLog.error(TAG, "Response error: " + ByteTools.byteToString(response.status) + ", " + this);
                    String msg = ULockAPIStrings.getStringResource("UartTaskFailToTransferData");
                    // The resource string is used as a format pattern whose single argument is the
                    // status byte, a dash and the payload in hex.
                    msg = String.format(msg, ByteTools.byteToString(response.status) + "-" + ByteTools.bytesToHexString(response.payload));
                    setResult(response.status, response.payload, msg);
                    recordResult(2, "Wrong unlock response: " + ByteTools.byteToString(response.status));
                }
                return false;
            }
            if (DebugLog.isEnabled()) {
                DebugLog.info(TAG, "Transfer data succeeded, " + this);
            }
            // Success returns the response payload as result data with code 128, stamps the
            // device's last unlock time and reports status 0.
            setResult(128, response.payload, "SUCCESS");
            long currentTime = System.currentTimeMillis();
            ((AbstractDevice)keyHolder).setLastUnlock(currentTime);
            recordResult(0, "");
            return true;
        }
    }


    @Override
    public final String describe() {
        return "";
    }
}
