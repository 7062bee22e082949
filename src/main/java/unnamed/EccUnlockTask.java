/*
 * Unlocks a device over its byte channel. It sends an encrypted public-key request built from the
 * key response and the holder's key material, then waits for the device's status reply. prepare
 * checks a guest key (TimedDevice) with the server and decides whether to go on offline when no
 * answer comes. It sets guestKeyNoResponse, which doUnlock later reads on the same instance.
 * doUnlock maps each device status to a result code, a result record and changes to the device's
 * state, and returns true only for status 0 or -9.
 */
package unnamed;

import android.content.Context;

import com.sellaren.ulocksdk.ULockAPIStrings;

import java.util.Locale;
import java.util.TimeZone;

public class EccUnlockTask extends AbstractUnlockTask {
    private static final String TAG = EccUnlockTask.class.getSimpleName();

    /**
     * Set only in prepare's TimedDevice branch when the server gave no answer. After a successful
     * unlock, doUnlock then records the lock as opened offline.
     */
    private boolean guestKeyNoResponse = false;

    public EccUnlockTask(CachedDevice keyHolder) {
        super(keyHolder);
    }

    /**
     * Only the holder is passed on, so a copy starts with guestKeyNoResponse false.
     */
    @Override
    public final BaseTask createCopy(CachedDevice keyHolder) {
        return new EccUnlockTask(keyHolder);
    }

    @Override
    protected final boolean doUnlock(Context activity, ByteSender sender, KeyResponse keyResponse) {
        EncryptedPublicKeyRequest request = null;
        // The key material depends on the holder type: lock key, SDK key or guest token bytes. Any
        // other holder leaves request null, which ends in result 130 below.
        if (keyHolder instanceof SyncableDevice) {
            request = new EncryptedPublicKeyRequest(keyResponse.counter, ((SyncableDevice) keyHolder).getLockKey(), keyResponse.firstBlock, keyResponse.secondBlock);
        } else if (keyHolder instanceof SdkKeyDevice) {
            request = new EncryptedPublicKeyRequest(keyResponse.counter, ((SdkKeyDevice) keyHolder).getSdkKey(), keyResponse.firstBlock, keyResponse.secondBlock);
        } else if (keyHolder instanceof TimedDevice) {
            TimedDevice timedDevice = (TimedDevice) keyHolder;
            request = new EncryptedPublicKeyRequest(keyResponse.counter, timedDevice.tokenBytes, keyResponse.firstBlock, keyResponse.secondBlock);
        }
        if (DebugLog.isEnabled()) {
            DebugLog.info(TAG, "Sending request for ECC unlocking: " + this);
        }
        byte[] requestData = request == null ? null : request.getData();
        if (requestData != null) {
            if (!sender.send(requestData)) {
                // Each failure path sets the task result before recording it. Codes 130, 131 and
                // 132 separate a missing request, a failed send and a missing reply.
                setResult(131, null, "Failed to send data for ECC unlocking: " + this);
                DebugLog.error(TAG, "Failed to send data for ECC unlocking.");
                recordResult(1, "Failed to send data: ECC unlock.");
                return false;
            } else {
                if (DebugLog.isEnabled()) {
                    DebugLog.info(TAG, "Retrieving response for ECC unlocking: " + this);
                }
                DeviceStatusResponse deviceAckResponse = new DeviceStatusResponse(sender);
                // Waits up to 10000 ms for the device's status reply.
                if (!deviceAckResponse.read(10000L)) {
                    DebugLog.error(TAG, "No response for ECC unlocking:" + this);
                    setResult(132, null, "No response for ECC unlocking.");
                    recordResult(1, "Wrong unlock response: no response");
                    return false;
                }
                // Status 0 and -9 both count as success. Example: -10 stamps lastConnect and
                // records 2, -5 marks the code wrong and records 1, and -3 takes the generic
                // branch and records 2.
                if (deviceAckResponse.statusCode != 0 && deviceAckResponse.statusCode != -9) {
                    if (deviceAckResponse.statusCode == -10) {
                        DebugLog.warning(TAG, "The lock is configuring: " + this);
                        setResult(deviceAckResponse.statusCode, null, "The lock is configuring.");
                        ((AbstractDevice) keyHolder).lastConnect = System.currentTimeMillis();
                        recordResult(2, "Wrong unlock response: configuring");
                    } else if (deviceAckResponse.statusCode == -5) {
                        DebugLog.warning(TAG, "Using ineffective ekey to unlock: " + this);
                        setResult(deviceAckResponse.statusCode, null, ULockAPIStrings.getStringResource("UartTaskFailToUnlockForIneffectiveEkey"));
                        ((AbstractDevice) keyHolder).markWrongCode(activity, true);
                        recordResult(1, "Wrong unlock response: ineffective ekey");
                    } else {
                        DebugLog.error(TAG, "Response error for ECC unlocking: " + deviceAckResponse.statusCode + ", " + this);
                        setResult(deviceAckResponse.statusCode, null, "Response error for ECC unlocking: " + deviceAckResponse.statusCode);
                        recordResult(2, "Wrong unlock response: " + deviceAckResponse.statusCode);
                    }
                    return false;
                }
                if (DebugLog.isEnabled()) {
                    DebugLog.info(TAG, "ECC Unlock succeeded! " + this);
                }
                // The cast holds because the flag is set only for TimedDevice holders.
                if(guestKeyNoResponse){
                    OfflineLockManager.getInstance().recordOfflineLock(keyHolder.getNameText(), ((TimedDevice)keyHolder).lockName);
                }
                // The same timestamp goes to lastUnlock and to storeValue. For status -9 the
                // stored value is null rather than the parsed detail.
                long currentTime = System.currentTimeMillis();
                ((AbstractDevice) keyHolder).setLastUnlock(currentTime);
                ((AbstractDevice) keyHolder).storeValue(activity,
                        deviceAckResponse.statusCode == 0 ? Integer.valueOf(deviceAckResponse.detail) : null, currentTime);
                recordResult(0, "");
                if(keyHolder instanceof TimedDevice && "1".equals(null)){
                    DebugLog.info(TAG, "SDK Server doesn't support one-time unlock...");
                    return true;
                }
                AlertManager.getInstance().promptUnlockStatus((AbstractDevice) keyHolder);
                return true;
            }
        } else {
            // Reached when the holder type gave no request or the request produced no data.
            setResult(130, null, "Get no ECC request data to send: " + this);
            DebugLog.error(TAG, "No ECC request data to send.");
            recordResult(1, "Failed to send data: Generate ECC data.");
            return false;
        }
    }

    @Override
    public final boolean prepare(Context activity) {
        // 试用人员钥匙失效判断
        if (keyHolder instanceof TimedDevice) {
            TimedDevice timedDevice = (TimedDevice) keyHolder;
            if (DebugLog.isEnabled()) {
                DebugLog.verbose(TAG, "Verify guest ekey for AES unlock: " + this);
            }
            // The server check runs synchronously on this thread. Its elapsed time is kept in
            // unlockTime, which describe reports as GuestTime.
            VerifyGuestRequest checkRequest = new VerifyGuestRequest(keyHolder.getNameText(), timedDevice.lockName);
            HttpExecutor executor = new HttpExecutor(checkRequest);
            VerifyGuestResponse response = (VerifyGuestResponse) executor.execute();
            unlockTime = executor.elapsedMillis;
            // With no answer, the guest is marked offline and tryAddOfflineLock decides: true
            // fails the task with 134, false lets the unlock go ahead offline.
            if(response == null){
                guestKeyNoResponse = true;
                timedDevice.online = false;
                DebugLog.error(TAG, "Get no response for retrieving guest key: " + this);
                OfflineLockManager offlineManager = OfflineLockManager.getInstance();
                String name = keyHolder.getNameText();
                timedDevice.getBroadcastId();
                boolean nowSuccess = offlineManager.tryAddOfflineLock(name);
                if (nowSuccess) {
                    notifyFailure(134, null, ULockAPIStrings.getStringResource("UartTaskFailToGetGuestKeyNoRsp"));
                    recordResult(1, "No guest ekey:  manual no response.");
                    return false;
                }else{
                    return true;
                }

            }else if (response.ack == ResponseCodes.GUEST_EKEY_EXPIRED) {
                timedDevice.expired = true;
                DebugLog.error(TAG, "Guest key is expired: " + this);
                DeviceManager.getInstance();
                SessionManager.getInstance().awaitSync();
                notifyFailure(135, Integer.valueOf(response.ack), ULockAPIStrings.getStringResource("UartTaskFailToGetGuestKeyExpired"));
                recordResult(1, "No guest ekey:  manual ekey expired.");
                return false;
            }
            // Any server answer clears expired and marks the guest online, even when the ack below
            // is an error.
            timedDevice.expired = false;
            timedDevice.online = true;
            // OK removes any offline entry for this lock and lets the unlock proceed.
            if (response.ack == ResponseCodes.OK) {
                OfflineLockManager.getInstance().removeOfflineLock(keyHolder.getNameText());
                return true;
            }
            String error = "Errors when retrieving guest key: " + response.msg;
            DebugLog.error(TAG, error + ", " + this);
            // Without an activity, notifyFailure is not called and the recorded text stays the
            // English message. With an activity, it becomes the localized string.
            if (activity != null) {
                error = String.format(ULockAPIStrings.getStringResource("UartTaskFailToGetGuestKey"), response.msg);
                notifyFailure(135, Integer.valueOf(response.ack), error);
            }
            recordResult(1, "No guest ekey: " + error);
            return false;
        }

        // Holders other than TimedDevice need no server check.
        return true;
    }

    @Override
    public final String describe() {
        // When getUnlockTime() is set, the result is the default zone's short name, then
        // ";GuestTime:" and unlockTime. For example, a zone named ZONE and 250 ms give
        // "ZONE;GuestTime:250".
        if (getUnlockTime() == null) {
            return "";
        }
        String time = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT, Locale.getDefault());
        time += ";GuestTime:" + unlockTime;
        return time;
    }
}
