/*
 * Finishes activating a scanned lock or gateway. activateLock and activateGateway build the device
 * record from the scan and the activation response and register it with the server through
 * HttpExecutor. Only on an OK reply do they clear the device's local files and report it as an
 * ActivatedDevice. The ActivateCallback gets type 0 on success, 1 when no response returns and 3
 * with the server's code on a server error, and notifyFailure sends type 1 with a given code.
 */
package unnamed;

import android.content.Context;

import com.sellaren.ulocksdk.ULockAPI;
import com.sellaren.ulocksdk.device.ActivatedDevice;

public class DeviceActivationOperation extends BaseLockOperation {
    private static final String TAG = DeviceActivationOperation.class.getSimpleName();
    Context context;
    ULockAPI api;

    /**
     * Clears the local files kept for this device under the app package. Any exception is logged
     * and swallowed, so the activation is still reported as a success.
     */
    final void handleDeletedLock(BleLockDevice bleLockDevice) {
        try {
            String appPackage = api.getAppPackage();
            LockFileCleaner.clearLocalFiles(context, appPackage, bleLockDevice);
        } catch (Exception e) {
            DebugLog.warning(TAG, "Error when handle deleted lock: " + e.getMessage());
        }
    }

    public DeviceActivationOperation(Context context, ULockAPI uLockAPI) {
        this.context = context;
        this.api = uLockAPI;
    }

    /**
     * Builds an SyncableDevice from the scan and activation data, registers it with the server, and
     * clears local files only after the server accepts.
     */
    static void activateLock(DeviceActivationOperation operation, String deviceKey, String deviceToken, ActivateCallback callback, ActivateResponse data, ScannedDevice scanResult) {
        String appPackage = operation.api.getAppPackage();
        SyncableDevice lock = new SyncableDevice(scanResult.getNameBytes(), data.key, data.nonce, appPackage);
        lock.setSignature(data.checksum);
        lock.setKeyBlocks(data.blocks);
        lock.setAddress(scanResult.getAddress());
        lock.setActivatedTime(System.currentTimeMillis());
        byte[] broadcastId = lock.getBroadcastId();
        // the second broadcast byte, as two hex digits, selects the device type
        String typeCode;
        if (broadcastId.length < 2) {
            // A broadcast ID shorter than two bytes gives a null type code.
            typeCode = null;
        } else {
            int typeByte = broadcastId[1] & 0xff;
            // The 0xff mask keeps bytes 0x80 to 0xff positive, and values below 16 get a leading
            // zero, so 0x05 gives "05" and 0xab gives "ab".
            typeCode = typeByte < 16 ? "0" + Integer.toHexString(typeByte) : Integer.toHexString(typeByte);
        }
        LockProfile profile = LockProfileManager.getInstance().getProfile(typeCode);
        // With a profile for the type code the unlock mode is the profile's maxRetries; without
        // one it falls back to 2.
        if (profile != null) {
            lock.setUnlockMode(profile.maxRetries);
        } else {
            lock.setUnlockMode(2);
        }
        // The broadcast ID is read again after setup. A second byte of 0x81 sets enabled, 0x80
        // clears it, and an ID under two bytes leaves it false.
        byte[] currentId = lock.getBroadcastId();
        // The low bit of the second byte is the enabled flag, for values 0x80 to 0xff too.
        lock.enabled = currentId.length >= 2 && (currentId[1] & 1) == 1;
        LockKeysRequest request = new LockKeysRequest(deviceKey, deviceToken, lock.getBroadcastId(), lock.getNameBytes(), lock.getLockKey(), lock.getKeyBlocks(), lock.getSignature());
        ErrorStatResponse response = (ErrorStatResponse) new HttpExecutor(request).execute();
        // With no reply, the callback gets type 1 and no local files are cleared.
        if (response == null) {
            callback.onActivated(1, 0, "Network is not ready.", null);
            return;
        }
        if (response.getCode() != ResponseCodes.OK) {
            callback.onActivated(3, response.getCode(), response.getErrorMessage(operation.context), null);
            return;
        }
        operation.handleDeletedLock(lock);
        DeviceRegistry.getInstance();
        ActivatedDevice device = DeviceRegistry.toActivatedDevice(lock);
        callback.onActivated(0, 0, "Lock " + lock.getNameText() + " is activated!", device);
    }

    /**
     * Follows the same steps as activateLock, but sets no signature, key blocks, unlock mode or
     * enabled flag. Its request carries the gateway's extra data instead of the lock key, blocks
     * and signature.
     */
    static void activateGateway(DeviceActivationOperation operation, String deviceKey, String deviceToken, ActivateCallback callback, ActivateResponse data, ScannedDevice scanResult) {
        String appPackage = operation.api.getAppPackage();
        GatewayDevice gateway = new GatewayDevice(scanResult.getNameBytes(), data.key, data.nonce, appPackage);
        gateway.setAddress(scanResult.getAddress());
        gateway.setActivatedTime(System.currentTimeMillis());
        GatewayRegisterRequest request = new GatewayRegisterRequest(deviceKey, deviceToken, gateway.getBroadcastId(), gateway.getNameBytes(), gateway.getExtraData());
        ErrorStatResponse response = (ErrorStatResponse) new HttpExecutor(request).execute();
        if (response == null) {
            callback.onActivated(1, 0, "Network is not ready.", null);
            return;
        }
        if (response.getCode() != ResponseCodes.OK) {
            callback.onActivated(3, response.getCode(), response.getErrorMessage(operation.context), null);
            return;
        }
        // Runs only after the server has accepted, so a refused gateway activation leaves local
        // files in place.
        operation.handleDeletedLock(gateway);
        DeviceRegistry.getInstance();
        ActivatedDevice device = DeviceRegistry.toActivatedDevice(gateway);
        callback.onActivated(0, 0, "Gateway " + gateway.getNameText() + " is activated!", device);
    }

    static void notifyFailure(DeviceActivationOperation operation, ActivateCallback callback, int errorCode, String message) {
        // Always sends type 1 with the given code and message and no device.
        callback.onActivated(1, errorCode, message, null);
    }

    public interface ActivateCallback {
        /**
         * resultType is 0 for success, 1 for no response or a plain failure, and 3 for a server
         * error with its code in errorCode.
         */
        void onActivated(int resultType, int errorCode, String message, ActivatedDevice device);
    }
}
