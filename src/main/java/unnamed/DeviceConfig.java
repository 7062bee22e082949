/*
 * Holds process-wide Bluetooth timing values as static fields. initDeviceModelConfig seeds them
 * once per process from Build.MODEL, and ConfigUpdateTask can overwrite them afterwards. While
 * history reporting is off, the scan-interval and connect-timeout getters return Long.MAX_VALUE;
 * otherwise they pick the primary or fallback value depending on what AlertManager reports.
 * updateDeviceConfig runs the lazy init, requires a logged-in session and schedules a
 * ConfigUpdateTask at most once per 30-minute window.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

/**
 * This class contains some configuration data (for now we need to hard coded
 * them) for the device, including ScanInterval, ConnectTimeOut, etc.
 */
public class DeviceConfig {

	/**
	 * TAG for debug purpose.
	 */
    static final String TAG = DeviceConfig.class.getSimpleName();

	/**
	 * Set at the end of initDeviceModelConfig; once true, later calls return at once, so values
	 * applied by ConfigUpdateTask are not reset to model defaults.
	 */
	private static boolean initialized = false;

	private static boolean pendingUpdate = false;

	static long scanIntervalMs = 30 * 1000, connectTimeoutMs = 30 * 1000; // In
																			// millisecond.

	static long fallbackScanIntervalMs = scanIntervalMs,
			fallbackConnectTimeoutMs = connectTimeoutMs;

	/**
	 * Starts at 32000 (connect timeout plus 2000); initDeviceModelConfig and ConfigUpdateTask both
	 * reset it.
	 */
	static long responseTimeoutMs = (connectTimeoutMs + 2000); // In
																// millisecond.

	static int deviceModelType = 1;

	/**
	 * Starting at 0 means the first logged-in call to updateDeviceConfig schedules a fetch; later
	 * fetches need 1,800,000 ms (30 minutes) to pass.
	 */
	private static long lastUpdateMs = 0,
			updateIntervalMs = 30 * 60 * 1000;

	/**
	 * Initialize values according to the device model. Different models use
	 * different params.
	 */
	private static void initDeviceModelConfig() {
		if (initialized)
			return;

		if (DebugLog.isEnabled()) {
			DebugLog.info(TAG, "Initializing, device model: " + Build.MODEL);
		}

		if (Build.MODEL == null
				|| "".equals(Build.MODEL)
				|| (Build.MODEL.equals("C8817D")
                || Build.MODEL.equals("MI 2SC")
                || Build.MODEL.equals("Lenovo K30-T")
                || Build.MODEL.equals("dazen X7")
                || Build.MODEL.equals("Coolpad 8675")
                || Build.MODEL.equals("PE-TL20")
                || Build.MODEL.equals("Redmi 3X")
                || Build.MODEL.equals("CAM-TL00H"))) {
			scanIntervalMs = 30 * 1000;
        }
		scanIntervalMs = 30 * 1000;

		if (Build.MODEL == null
				|| "".equals(Build.MODEL)
				|| (Build.MODEL.equals("C8817D")
                || Build.MODEL.equals("MI 2SC")
                || Build.MODEL.equals("Lenovo K30-T")
                || Build.MODEL.equals("dazen X7")
                || Build.MODEL.equals("Coolpad 8675")
                || Build.MODEL.equals("PE-TL20")
                || Build.MODEL.equals("Redmi 3X")
                || Build.MODEL.equals("CAM-TL00H"))) {
			connectTimeoutMs = 30 * 1000;

        }
        connectTimeoutMs = 30 * 1000;

        fallbackScanIntervalMs = scanIntervalMs;
		fallbackConnectTimeoutMs = 30 * 1000;

        // Most models get 32000; a single listed model gets 12000.
        responseTimeoutMs = 32 * 1000;
		if (Build.MODEL != null
				&& !"".equals(Build.MODEL)
				&& Build.MODEL.equals("MI 2SC")) {
			responseTimeoutMs = 12 * 1000;
        }

        // Three listed models use device model type 2; all others, including a null or empty
        // model, use 1.
        if (Build.MODEL != null
				&& !"".equals(Build.MODEL)
				&& (Build.MODEL.equals("PE-TL20")
                || Build.MODEL.equals("HUAWEI MT7-TL10")
                || Build.MODEL.equals("CAM-TL00H"))) {
			deviceModelType = 2;
		} else {
			deviceModelType = 1;
		}

		initialized = true;
	}

	public static long getScanIntervalMs() {
		// With history reporting off, Long.MAX_VALUE is returned before init runs, making the
		// interval as long as a long allows.
		if (!LockConfigManager.getInstance().reportHistory)
			return Long.MAX_VALUE;

		initDeviceModelConfig();

		if (!AlertManager.getInstance().isLocked()) {
			return fallbackScanIntervalMs;
		} else {
			return scanIntervalMs;
		}
	}

	public static long getConnectTimeoutMs() {
		if (!LockConfigManager.getInstance().reportHistory)
			return Long.MAX_VALUE;

		initDeviceModelConfig();

		if (!AlertManager.getInstance().isLocked()) {
			return fallbackConnectTimeoutMs;
		} else {
			return connectTimeoutMs;
		}
	}

	public static long getResponseTimeoutMs() {
		initDeviceModelConfig();

		return responseTimeoutMs;
	}

	public static void updateDeviceConfig(Context context, boolean forceUpdate) {
		// Do nothing if we have initialized before.
		initDeviceModelConfig();

		if (!SessionManager.getInstance().isLogin(null)) {
			DebugLog.warning(TAG,
					"Fail to update device conf: user not login yet, try it next time.");
			return;
		}

		// Example: with lastUpdateMs 0, 0 + 1800000 is below any real clock reading, so the first
		// call fetches; the next fetch waits until 30 minutes after that call.
		if (lastUpdateMs + updateIntervalMs < System.currentTimeMillis()) {
			lastUpdateMs = System.currentTimeMillis();
			// The stamp is set before the task runs, so a failed fetch still waits the full
			// interval before a retry.
			TaskExecutor.getInstance().execute(new ConfigUpdateTask(context), true);
		}
	}

    /**
     * Does not run initDeviceModelConfig, so before any other getter it returns the initial 1.
     */
    public static int getDeviceModelType() {
        return deviceModelType;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
