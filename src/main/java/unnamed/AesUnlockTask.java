/*
 * Runs an AES-based unlock in two steps: prepare checks a guest key with a server for timed
 * devices, and doUnlock sends an encrypted code to the device and reads its status reply. The
 * result of the guest-key check reaches the unlock step through noGuestKeyResponse, and the time
 * the check took is kept in unlockTime, which describe reports. Failures are passed on through
 * notifyFailure or setResult with a localized message, and each outcome is logged with
 * recordResult.
 */
package unnamed;

import android.content.Context;

import com.sellaren.ulocksdk.ULockAPIStrings;

import java.util.Locale;
import java.util.TimeZone;

public class AesUnlockTask extends AbstractUnlockTask {

	private static final String TAG = AesUnlockTask.class.getSimpleName();

	/**
	 * Set only when the guest-key request in prepare got no response; doUnlock reads it after a
	 * successful unlock to record the lock as used offline.
	 */
	private boolean noGuestKeyResponse = false;

	public AesUnlockTask(CachedDevice device) {
		super(device);
	}

	@Override
	public final BaseTask createCopy(CachedDevice device) {
		// A fresh task starts with noGuestKeyResponse false, so a copy never inherits the previous
		// task's guest-key outcome.
		return new AesUnlockTask(device);
	}

	@Override
	public final boolean prepare(Context context) {
		// Only timed devices need the server-side guest-key check; any other holder is ready to
		// unlock at once.
		if (!(this.keyHolder instanceof TimedDevice)) {
			return true;
		}

		if (DebugLog.isEnabled()) {
			DebugLog.verbose(TAG, "Verify guest ekey for AES unlock: " + this);
		}

		VerifyGuestRequest request = new VerifyGuestRequest(this.keyHolder.getNameText(),
				((TimedDevice) this.keyHolder).lockName);

		HttpExecutor executor = new HttpExecutor(request);

		// execute returns the parsed response directly, so prepare waits for the call to finish; a
		// null result means no response was obtained.
		VerifyGuestResponse rsp = (VerifyGuestResponse) executor.execute();

		// The request duration is stored here and later shows up as GuestTime in describe.
		this.unlockTime = executor.elapsedMillis;

		boolean res = false;

		if (rsp == null) {
			this.noGuestKeyResponse = true;

			((TimedDevice) this.keyHolder).online = false;

			DebugLog.error(TAG, "Get no response for retrieving guest key: " + this);

			OfflineLockManager manager = OfflineLockManager.getInstance();
			String deviceId = this.keyHolder.getNameText();

			((TimedDevice) this.keyHolder).getBroadcastId();

			// When tryAddOfflineLock returns false, the unlock goes ahead without a checked key;
			// when it returns true, the task fails with code 134 and prepare returns false.
			if (!manager.tryAddOfflineLock(deviceId)) {
				res = true;
			} else {
				notifyFailure(134, null, ULockAPIStrings.getStringResource("UartTaskFailToGetGuestKeyNoRsp"));
				recordResult(1, "No guest ekey:  manual no response.");
			}
		} else if (rsp.ack == ResponseCodes.GUEST_EKEY_EXPIRED) {
			((TimedDevice) this.keyHolder).expired = true;

			DebugLog.error(TAG, "Guest key is expired: " + this);

			DeviceManager.getInstance();
			// The expired-key failure is reported only after awaitSync returns.
			SessionManager.getInstance().awaitSync();

			notifyFailure(135, Integer.valueOf(rsp.ack),
					ULockAPIStrings.getStringResource("UartTaskFailToGetGuestKeyExpired"));

			recordResult(1, "No guest ekey:  manual ekey expired.");
		} else {
			((TimedDevice) this.keyHolder).expired = false;

			((TimedDevice) this.keyHolder).online = true;

			// Any ack other than expired has already marked the device online and not expired;
			// only OK clears its offline-lock entry and lets the unlock run.
			if (rsp.ack == ResponseCodes.OK) {
				OfflineLockManager.getInstance().removeOfflineLock(this.keyHolder.getNameText());
				res = true;
			} else {
				String error = "Errors when retrieving guest key: " + rsp.msg;
				DebugLog.error(TAG, error + ", " + this);

				// The failure callback fires only when a context is given; without one,
				// recordResult gets the plain English message instead of the localized one.
				if (context != null) {
					error = String.format(ULockAPIStrings.getStringResource("UartTaskFailToGetGuestKey"), rsp.msg);

					notifyFailure(135, Integer.valueOf(rsp.ack), error);
				}

				recordResult(1, "No guest ekey: " + error);
			}
		}

		return res;
	}

	@Override
	public final String describe() {
		// Returns an empty string until a time is available; otherwise it joins the short
		// standard-time name of the default zone and the request time, as in "CET;GuestTime:412".
		if (getUnlockTime() == null) {
			return "";
		}

		String timezoneAbbr = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT, Locale.getDefault());
		return timezoneAbbr + ";GuestTime:" + this.unlockTime;
	}

	@Override
	protected final boolean doUnlock(Context context, ByteSender sender, KeyResponse response) {
		EncryptedCodeRequest message = null;

		// The first matching device type in this order supplies the key; a holder matching none
		// leaves message null and fails below with code 130.
		if (this.keyHolder instanceof SyncableDevice) {
			message = new EncryptedCodeRequest(response.counter, ((SyncableDevice) this.keyHolder).getLockKey(), null);
		} else if (this.keyHolder instanceof SdkKeyDevice) {
			message = new EncryptedCodeRequest(response.counter, ((SdkKeyDevice) this.keyHolder).getSdkKey(), null);
		} else if (this.keyHolder instanceof TimedDevice) {
			message = new EncryptedCodeRequest(response.counter, ((TimedDevice) this.keyHolder).tokenBytes, null);
		}

		if (DebugLog.isEnabled()) {
			DebugLog.info(TAG, "Sending unlock request, " + this);
		}

		// A null from getData is handled the same way as a holder with no matching device type.
		byte[] data = message == null ? null : message.getData();

		if (data == null) {
			setResult(130, null, ULockAPIStrings.getStringResource("UartTaskFailToGenDataForAESUnlock"));

			DebugLog.error(TAG, "No unlock data to send, " + this);
			recordResult(1, "Failed to send data:  manual Generate AES data.");

			return false;
		}

		if (!sender.send(data)) {
			setResult(131, null, ULockAPIStrings.getStringResource("UartTaskFailToSendDataForAESUnlock"));

			DebugLog.error(TAG, "Failed to send unlock data, " + this);
			recordResult(1, "Failed to send data:  manual AES unlock.");

			return false;
		}

		if (DebugLog.isEnabled()) {
			DebugLog.info(TAG, "Retrieving unlock response, " + this);
		}

		StatusResponse res = new StatusResponse(sender);
		// Waits for a status frame with a limit of 10000; false means nothing was read.
		boolean received = res.read(10000L);

		if (!received) {
			DebugLog.error(TAG, "No unlock response, " + this);
			setResult(132, null, ULockAPIStrings.getStringResource("UartTaskFailToGetUnlockRsp"));

			recordResult(1, "Wrong unlock response:  manual no response");
		}
		// status 0 and -9 both count as a successful unlock
		else if ((res.status == -9) || (res.status == 0)) {
			if (DebugLog.isEnabled()) {
				DebugLog.info(TAG, "Unlock succeeded, " + this);
			}

			// The flag is only set on the TimedDevice path of prepare, so the cast holds whenever
			// it is true.
			if (this.noGuestKeyResponse) {
				OfflineLockManager.getInstance().recordOfflineLock(this.keyHolder.getNameText(),
						((TimedDevice) this.keyHolder).lockName);
			}

			// One timestamp feeds both setLastUnlock and storeValue, so the two values stay equal.
			long now = System.currentTimeMillis();

			((AbstractDevice) this.keyHolder).setLastUnlock(now);
			((AbstractDevice) this.keyHolder).storeValue(context, res.getResultCode(), now);

			recordResult(0, "");

			if ((this.keyHolder instanceof TimedDevice)
					&& ("1".equals(null))) {
				DebugLog.info(TAG, "SDK Server doesn't support one-time unlock...");
				return true;
			}

			AlertManager.getInstance().promptUnlockStatus((AbstractDevice) this.keyHolder);

			return true;
		} else if (res.status == -10) {
			DebugLog.warning(TAG, "The device is configuring, " + this);
			setResult(res.status, null, ULockAPIStrings.getStringResource("UartTaskFailToUnlockWhenConfiguring"));

			((AbstractDevice) this.keyHolder).lastConnect = System.currentTimeMillis();

			recordResult(2, "Wrong unlock response:  configuring");
		} else if (res.status == -5) {
			DebugLog.warning(TAG, "Ineffective ekey, " + this);

			setResult(res.status, null, ULockAPIStrings.getStringResource("UartTaskFailToUnlockForIneffectiveEkey"));

			((AbstractDevice) this.keyHolder).markWrongCode(context, true);

			recordResult(1, "Wrong unlock response:  manual ineffective ekey");
		} else {
			DebugLog.error(TAG, "Response error: " + res.status + ", " + this);
			// Any other status is put into the message as a signed byte and is also the code
			// passed to setResult.
			String error = String.format(ULockAPIStrings.getStringResource("UartTaskFailToUnlock"), new Object[] {
					Byte.valueOf(res.status) });

			setResult(res.status, null, error);

			recordResult(2, "Wrong unlock response: " + res.status);
		}

		// Every outcome except the success branch reaches this line and returns false.
		return false;
	}
}
