/*
 * Verifies a time-limited guest ekey with a server, then performs a manual AES unlock over a byte
 * connection and records what happened. prepare contacts the server only when the holder is a
 * TimedDevice, saves the request's elapsed time in unlockTime for describe, and sets
 * ekeyNeedsStore when no reply arrives. unlockWithKey encrypts the key response's counter with a
 * key picked by holder type, sends it and reads the lock's status. On success it records the lock
 * offline if the flag is set and stores the status response's result code unmasked.
 */
package unnamed;

import android.content.Context;

import com.sellaren.ulocksdk.ULockAPIStrings;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Task that verifies a guest ekey and unlocks in AES mode.
 */
public class GuestEkeyUnlockInlineTask extends ManualAesUnlockTask {
	private static final String TAG = GuestEkeyUnlockInlineTask.class.getSimpleName();
	
	/**
	 * Set only on the offline path in prepare; after a successful unlock it makes the lock get
	 * recorded in OfflineLockManager.
	 */
	private boolean ekeyNeedsStore = false;
	
	public GuestEkeyUnlockInlineTask(CachedDevice device) {
		super(device);
	}
	
	@Override
	public final BaseTask createCopy(CachedDevice device) {
		return new GuestEkeyUnlockInlineTask(device);
	}

	@Override
	public final boolean prepare(final Context context) {
		// Holders that are not TimedDevice bypass verification: prepare returns true immediately
		// and ekeyNeedsStore keeps its false value.
		if (!(this.keyHolder instanceof TimedDevice)) {
			return true;
		}
		if (DebugLog.isEnabled()) {
			DebugLog.verbose(TAG, "Verify guest ekey, " + this);
		}
		
		final TimedDevice nonSavedLock = (TimedDevice)this.keyHolder;
		final String lockId = this.keyHolder.getNameText();
		final String lockName = ((TimedDevice)this.keyHolder).lockName;
		
		final VerifyGuestRequest request = new VerifyGuestRequest(lockId, lockName);
        final HttpExecutor fetcher = new HttpExecutor(request);
        final VerifyGuestResponse response = (VerifyGuestResponse) fetcher.execute();
        // Assigned before any branch, so every path leaves the elapsed milliseconds that describe
        // reports.
        super.unlockTime = fetcher.elapsedMillis;

        boolean success = true;
        if (response == null) {
        	// Raised before the start and expiry tests, so even the offline outcomes that fail
        	// below leave it true.
        	this.ekeyNeedsStore = true;
        	nonSavedLock.online = false;
        	DebugLog.error(TAG, "No Guest ekey response, " + this);

        	// Lacking a reply, the key's own validity window decides; not started and expired both
        	// fail with 136, only the message differs.
        	if (!nonSavedLock.isStarted()) {
        		notifyFailure(136, null, ULockAPIStrings.getStringResource("UartTaskFailToGetGuestKeyNotEffective"));
        		recordResult(1, "No guest ekey: " + " manual no response.");
        		success = false;
        	} else if (nonSavedLock.isExpired()) {
    			notifyFailure(136, null, ULockAPIStrings.getStringResource("UartTaskFailToGetGuestKeyExpired"));
            	recordResult(1, "No guest ekey: " + " manual no response.");
            	success = false;
    		} else {
    			final OfflineLockManager store = OfflineLockManager.getInstance();
        		String name = nonSavedLock.getNameText();
        		nonSavedLock.getBroadcastId();
        		// A false return leaves success true and lets the unlock proceed; a true return
        		// fails with 134.
        		if (!store.tryAddOfflineLock(name)) {
        			success = true;
        		} else {
        			notifyFailure(134, null, ULockAPIStrings.getStringResource("UartTaskFailToGetGuestKeyNoRsp"));
        			recordResult(1, "No guest ekey: " + " manual no response.");
        			success = false;
        		}
    		}
		} else if (response.ack == ResponseCodes.GUEST_EKEY_EXPIRED) {
			nonSavedLock.expired = true;
			DebugLog.error(TAG, "Guest key is expired, " + this);
			
			// The holder is marked expired, expired keys are cleared and awaitSync blocks, all
			// before code 135 is notified with the ack.
			KeyCleaner.clearExpired();
			SessionManager.getInstance().awaitSync();
			
			notifyFailure(135, response.ack, ULockAPIStrings.getStringResource("UartTaskFailToGetGuestKeyExpired"));
			recordResult(1, "No guest ekey: " + " manual ekey expired.");
			success = false;
		} else {
    		// Reaching here means the server replied, so online becomes true and expired false
    		// even if the ack reports an error.
    		nonSavedLock.expired = false;
    		nonSavedLock.online = true;
    		if (response.ack == ResponseCodes.OK) {
    			OfflineLockManager.getInstance().removeOfflineLock(nonSavedLock.getNameText());
    		} else {
    			String errorMessage = "Errors when retrieving guest key: " + response.msg;
    			DebugLog.error(TAG, errorMessage + ", " + this);
    			// With a null context no failure is notified and the plain message is recorded;
    			// otherwise the localized template with response.msg is notified and recorded.
    			if (context != null) {
        			errorMessage = String.format(ULockAPIStrings.getStringResource("UartTaskFailToGetGuestKey"), response.msg);
        			notifyFailure(135, response.ack, errorMessage);
        		}
    			recordResult(1, "No guest ekey: " + errorMessage);
    			success = false;
    		}
    	}

        return success;
	}
	
    @Override
    public final String describe() {
    	// Otherwise the default zone's short standard-time name precedes the elapsed time, e.g.
    	// "UTC;GuestTime:850" for an 850 ms check in zone UTC.
    	if (getUnlockTime() == null) {
    		return "";
    	}
    	return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT, Locale.getDefault()) + ";GuestTime:" + unlockTime;
    }

	@Override
	protected final boolean unlockWithKey(final Context context, final ByteSender connection, final KeyResponse keyResponse) {
		// (1) Generate the AES unlock data.
		final EncryptedCodeRequest unlockRequest;
		// The first matching type supplies the key, so a holder that is both SyncableDevice and SdkKeyDevice
		// uses getLockKey(); every branch passes null as the third argument.
		if (this.keyHolder instanceof SyncableDevice) {
			unlockRequest = new EncryptedCodeRequest(keyResponse.counter, ((SyncableDevice)this.keyHolder).getLockKey(), null); 
		} else if (this.keyHolder instanceof SdkKeyDevice) {
			unlockRequest = new EncryptedCodeRequest(keyResponse.counter, ((SdkKeyDevice)this.keyHolder).getSdkKey(), null);
		} else if (this.keyHolder instanceof TimedDevice) {
			unlockRequest = new EncryptedCodeRequest(keyResponse.counter, ((TimedDevice)this.keyHolder).tokenBytes, null);
		} else {
			unlockRequest = null;
		}
		
		// (2) Send the data to the device.
		if (DebugLog.isEnabled()) {
			DebugLog.info(TAG, "Sending unlock request, " + this);
		}
		// unlockRequest is null when the holder matches none of the three types; that and a null
		// getData() both end in 130 with nothing sent.
		final byte[] unlockBytes = unlockRequest == null ? null : unlockRequest.getData();
		if (unlockBytes == null) {
			super.setResult(130, null, ULockAPIStrings.getStringResource("UartTaskFailToGenDataForAESUnlock"));
			DebugLog.error(TAG, "No unlock data to send, " + this);
			recordResult(1, "Failed to send data: " + " manual Generate AES data.");
			return false;
		} 
		boolean unlockDataSent = connection.send(unlockBytes);
		if (!unlockDataSent) {
			super.setResult(131, null, ULockAPIStrings.getStringResource("UartTaskFailToSendDataForAESUnlock"));
			DebugLog.error(TAG, "Failed to send unlock data, " + this);
			recordResult(1, "Failed to send data: " + " manual AES unlock.");
			return false;
		}

		// (3) Wait for the unlock response.
		if (DebugLog.isEnabled()) {
			DebugLog.info(TAG, "Retrieving unlock response, " + this);
		}
		final StatusResponse response = new StatusResponse(connection);
		// The read waits up to 10000 ms; a false return gives code 132.
		boolean receivedResponse = response.read(10000L);
		if (!receivedResponse) {
			DebugLog.error(TAG, "No unlock response, " + this);
			super.setResult(132, null, ULockAPIStrings.getStringResource("UartTaskFailToGetUnlockRsp"));
			recordResult(1, "Wrong unlock response: " + " manual no response");
			return false;
		} else if (response.status == 0 || response.status == -9) {
			// POSITIVE RESPONSE MEANS THE LOCK OPENED:
			if (DebugLog.isEnabled()) {
				DebugLog.info(TAG, "Unlock succeeded, " + this);
			}
			// Only prepare's offline path sets this flag, and that path runs only for a
			// TimedDevice, which the cast relies on.
			if (this.ekeyNeedsStore) {
				OfflineLockManager.getInstance().recordOfflineLock(
					this.keyHolder.getNameText(), 
					((TimedDevice)this.keyHolder).lockName);
			}
			
			// Statuses 0 and -9 both arrive here. The BleLockDevice casts need the holder to be
			// one; storeValue then gets getResultCode() exactly as returned, with no masking.
			long now = System.currentTimeMillis();
			((BleLockDevice)this.keyHolder).setLastUnlock(now);
			((BleLockDevice)this.keyHolder).storeValue(context, response.getResultCode(), now);

			// Report that everything was successful:
    		recordResult(0, "");

			if (this.keyHolder instanceof TimedDevice) {
	    		String state = null;
				if ("1".equals(state)) {
					DebugLog.info(TAG, "SDK Server doesn't support one-time unlock...");
					return true;
				}
			}
			AlertManager.getInstance().promptUnlockStatus((BleLockDevice)this.keyHolder);

    		return true;
		} else if (response.status == -10) {
			DebugLog.warning(TAG, "The device is configuring, " + this);
			// For -10 the status becomes the result code, lastConnect is set to now, and
			// recordResult gets 2 rather than the 1 used for key and transport failures.
			super.setResult(response.status, null, ULockAPIStrings.getStringResource("UartTaskFailToUnlockWhenConfiguring"));
			((BleLockDevice)this.keyHolder).lastConnect = System.currentTimeMillis();
			recordResult(2, "Wrong unlock response: " + " configuring");
			return false;
		} else if (response.status == -5) {
			DebugLog.warning(TAG, "Ineffective ekey, " + this);
			// -5 additionally raises an alert and calls markWrongCode with true before recording
			// 1.
			super.setResult(response.status, null, ULockAPIStrings.getStringResource("UartTaskFailToUnlockForIneffectiveEkey"));
			AlertManager.getInstance().isValid("Abnormal found when unlocking...");
			((BleLockDevice)this.keyHolder).markWrongCode(context, true);
			recordResult(1, "Wrong unlock response: " + " manual ineffective ekey");
			return false;
		} else {
			DebugLog.error(TAG, "Response error: " + response.status + ", " + this);
			// Any remaining status is passed through as the result code and inserted into the
			// UartTaskFailToUnlock template by String.format; recordResult gets 2.
			String message = String.format(
				ULockAPIStrings.getStringResource("UartTaskFailToUnlock"),response.status);
			super.setResult(response.status, null, message);
			recordResult(2, "Wrong unlock response: " + response.status);
			return false;
		}
	}

}
