package unnamed;

import android.bluetooth.BluetoothAdapter;

/**
 * Monitors the Bluetooth scanning state.
 */
public class BleScanMonitor {
    // region 字段/属性
    static final String TAG = BleScanMonitor.class.getSimpleName();

    /**
     * The lock object.
     */
    public Object lock = new Object();

    /**
     * The instance of the class.
     */
    private static BleScanMonitor INSTANCE = new BleScanMonitor();

    /**
     * The error count.
     */
    public int errorCount = 0;

    /**
     * State lock.
     */
    Object stateLock = new Object();

    /**
     * Enable lock.
     */
    Object enableLock = new Object();

    /**
     * The start time for an scan operation.
     */
    public long scanStartTime = 0;

    /**
     * The object to lock before a report operation.
     */
    private Object scanLock = new Object();

    /**
     * Both report times are guarded by scanLock.
     */
    private long lastShortReportTime = 0;

    private long lastLongReportTime = 0;

    /**
     * The time at the last BLE scanning.
     */
    private long lastScanTime = 0;

    /**
     * The Bluetooth adapter. It is never assigned, so it stays null.
     */
    BluetoothAdapter bluetoothAdapter;

    // endregion


    // region 构造函数

    /**
     * Initializes a new instance of the BleScanMonitor class.
     */
    private BleScanMonitor() {
        // Create the Bluetooth state receiver; it is not registered here.
        new BluetoothStateReceiver(this);
    }

    // endregion


    // region 属性

    /**
     * Get the instance of the class.
     */
    public static BleScanMonitor getInstance() {
        return INSTANCE;
    }

    // endregion


    // region 方法

    /**
     * Report a BLE scan failure.
     * @param failureCode   The failure option.
     */
    public final void reportScanFailure(int failureCode) {
        // Check if it has been reported recently.

        synchronized (scanLock) {
            // Code 3 uses a four-hour window (14,400,000 ms). All other codes share one 60-second
            // window.
            if (failureCode == 3) {
                // Report it not more than once every four hours.
                if (lastLongReportTime + 4 * 3600 * 1000 > System.currentTimeMillis()) {
                    // The time is refreshed even when the report is suppressed, so the window
                    // counts from the last failure. For example, failures at 0h, 3h and 6h report
                    // only once, at 0h.
                    lastLongReportTime = System.currentTimeMillis();

                    return;
                } else {
                    lastLongReportTime = System.currentTimeMillis();
                }
            } else {
                // Report it not more than once every 60 seconds.
                if (lastShortReportTime + 60 * 1000 > System.currentTimeMillis()) {
                    // The same refresh rule applies here: failures every 50 seconds after the
                    // first are never reported.
                    lastShortReportTime = System.currentTimeMillis();

                    return;
                } else {
                    lastShortReportTime = System.currentTimeMillis();
                }
            }
        }

        // Get the error stat context.
        String errorInfo = "无法启动蓝牙扫描:" + failureCode;
        String username = SessionManager.getInstance().userName;
        String deviceModel = DeviceConfig.getModel();
        String os = DeviceConfig.getOsVersion();
        String appVersion = SdkInfo.getAppId() + "-" + SdkInfo.getFullVersion();
        long eventTime = System.currentTimeMillis();

        // Report the error.
        ErrorStatReport errorStat = new ErrorStatReport(username, deviceModel, os, appVersion, null, null, 5, errorInfo, eventTime);
        ErrorStatReporter.getInstance().addErrorStat(errorStat);

        // Report the connection error.
        reportConnectionError();
    }

    /**
     * Report a connection error.
     */
    public final void reportConnectionError() {
        // lock guards errorCount and lastScanTime.
        synchronized (lock) {
            this.errorCount++;

            // Report it if the operation failed more than three times.
            if (this.errorCount < 4) {
                return;
            }

            String username = SessionManager.getInstance().userName;
            String deviceModel = DeviceConfig.getModel();
            String os = DeviceConfig.getOsVersion();
            String appVersion = SdkInfo.getAppId() + "-" + SdkInfo.getFullVersion();
            String errorInfo = "Connection Error Count: " + this.errorCount;
            long eventTime = System.currentTimeMillis();

            // Report the error.
            ErrorStatReport errorStat = new ErrorStatReport(username, deviceModel, os, appVersion, null, null, 3, errorInfo, eventTime);
            ErrorStatReporter.getInstance().addErrorStat(errorStat);

            // Clear the count.
            this.errorCount = 0;

            // Clear the acceleration time.
            AlertManager.clearAccelTime();
        }
    }

    /**
     * Check if a scan operation has been performed recently.
     */
    public final boolean isRecentlyScanned() {
        synchronized (lock) {
            // A scan counts as recent for 45 seconds.
            return this.lastScanTime + 45000 > System.currentTimeMillis();
        }
    }

    /**
     * Gets the seconds elapsed since the scan started.
     */
    public final long elapsedSeconds(long nowTime) {
        // Integer division truncates; for example, 2,999 ms gives 2. If nowTime precedes
        // scanStartTime, the result is negative.
        return (nowTime - this.scanStartTime) / 1000;
    }
}
