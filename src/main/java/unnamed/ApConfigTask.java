/*
 * Sends Wi-Fi credentials to a gateway by putting an SSID parameter and a password parameter into
 * one ExtendConfigTask and handing it to TaskManager. configureAp returns true only when the task
 * was accepted, and on every return errorMessage holds a note of what happened, success included.
 * Results reach the caller's listener later, through ApConfigForwarder on success and
 * ConfigResultForwarder on failure.
 */
package unnamed;

import android.content.Context;

import com.sellaren.ulocksdk.device.Gateway;

import java.util.ArrayList;
import java.util.List;

public final class ApConfigTask extends BaseLockOperation {
	private Context context;

	public ApConfigTask(Context context) {
		this.context = context;
	}

	public final boolean configureAp(Gateway gateway, String ssid, String password,
			SimpleResponseTask.SimpleResponseListener listener) {
		// The registry entry is cast to GatewayDevice, so an entry of another type throws
		// ClassCastException here.
		GatewayDevice device = (GatewayDevice) DeviceRegistry.getInstance().lookupDevice(gateway);
		if (device == null) {
			errorMessage = "Cannot find device info: " + gateway.getName();
			return false;
		}
		SsidParam ssidParam = new SsidParam(ssid);
		PasswordParam pwdParam = new PasswordParam(password);

		List<Command> commands = new ArrayList<Command>();
		commands.add(ssidParam);
		commands.add(pwdParam);

		BaseTask task = new ExtendConfigTask(device, commands);
		// Listeners are attached before the task is submitted, so they are in place whenever it
		// finishes.
		task.successListener = new ApConfigForwarder(this, listener);
		task.failureListener = new ConfigResultForwarder(this, listener);

		if (!device.isAttemptExpired()) {
			errorMessage = "Device is busy, skip configuring AP: " + device.describe();
			return false;
		}

		if (!device.isReady()) {
			errorMessage = "Not ready for new task: " + device.describe();
			return false;
		}

		if (!TaskManager.getInstance().setTask(context, device, task)) {
			errorMessage = "Failed to add new task: " + device.describe();
			return false;
		}

		// lastAttempt is stamped only after TaskManager has accepted the task.
		device.lastAttempt = System.currentTimeMillis();

		errorMessage = "Finish adding AP config task for gateway: " + device.describe();
		return true;
	}

}
