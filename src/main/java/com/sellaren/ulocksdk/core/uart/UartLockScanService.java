/*
 * Runs continuous BLE scanning for locks and gateways and turns matching advertisements into
 * unlock tasks, RSSI records and listener callbacks. ScanTask is a loop that wakes every 500 ms.
 * On each pass it starts, stops or restarts the scan, based on login state,
 * LockConfigManager.useAes, BleScanMonitor, a static restart flag and elapsed scan time. The scan
 * callbacks parse each advertisement into AdvertisementData and queue only records that have a
 * productKey. UartDeviceHandler drains that queue on its own thread, drops stale records and
 * routes each record to DeviceManager, RssiCache, TaskManager and the static deviceListener.
 * Scanner state is changed only inside ScanTask while it holds the service monitor. The
 * handlingScanResult/scanPaused pair under scanResultLock keeps a stop from racing a callback that
 * is still running.
 */
package com.sellaren.ulocksdk.core.uart;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.sellaren.ulocksdk.util.ByteTools;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import unnamed.AbstractDevice;
import unnamed.AbstractUnlockTask;
import unnamed.AesUnlockTask;
import unnamed.AdvertisementData;
import unnamed.BleScanMonitor;
import unnamed.BleServiceManager;
import unnamed.DebugLog;
import unnamed.DeviceConfig;
import unnamed.DeviceManager;
import unnamed.GatewayDevice;
import unnamed.EccUnlockTask;
import unnamed.LockConfigManager;
import unnamed.AlertManager;
import unnamed.SessionManager;
import unnamed.ResponseListener;
import unnamed.RssiCache;
import unnamed.ScanHandle;
import unnamed.ScannedDevice;
import unnamed.TaskExecutor;
import unnamed.TaskManager;
import unnamed.TimedDevice;
import unnamed.TrackedThread;

/**
 * onCreate starts both worker threads and onDestroy only asks them to stop, so each thread
 * finishes its current wait before it exits.
 */
public class UartLockScanService extends Service {
    private static final String TAG = UartLockScanService.class.getSimpleName();
    /**
     * Milliseconds that enqueue lets offer wait for queue space; the queue is created without a
     * capacity, so it is unbounded and offer does not normally wait.
     */
    private static final Long queueTimeout = 1000L;
    private final IBinder binder;

    /**
     * Consumer thread that owns the advertisement queue; the scan callbacks are its only
     * producers.
     */
    private UartDeviceHandler deviceHandler;


    private BluetoothAdapter bluetoothAdapter;
    private BluetoothLeScanner leScanner;
    /**
     * A non-null value means a scan has been started; startBleScan uses it as its only
     * already-scanning check, and stopBleScan clears it after a successful stop.
     */
    private ScanHandle scanCallback;

    /**
     * Counters that are bumped on every delivered result and every created callback object; they
     * are only printed when a legacy start fails.
     */
    private static long totalDevices = 0;
    private static long totalCallbacks = 0;


    private ScanTask scanTask;

    /**
     * mustRestartScan is set by the static method and read-and-cleared under this lock by
     * ScanTask, so a request is consumed exactly once.
     */
    private static Object mustRestartLock = new Object();
    private static boolean mustRestartScan = false;

    /**
     * Calls into deviceListener are made while this lock is held, so a slow listener also delays
     * setDeviceListener and the handler thread.
     */
    private static Object listenerLock = new Object();
    private static ResponseListener deviceListener;

    /**
     * Handshake between callbacks and stopBleScan: a callback sets handlingScanResult while it
     * processes a result, and stopBleScan waits for it to clear before setting scanPaused so that
     * later results are dropped until the stop finishes.
     */
    private boolean handlingScanResult;
    private boolean scanPaused;
    final private Object scanResultLock;
    /**
     * ScanTask waits on this monitor while the user is logged out; onStartCommand notifies it so
     * the login check runs again at once.
     */
    final private Object scanWaitLock;

    private Object lastScanLock;
    /**
     * Wall-clock time of the last queued advertisement, or 0 when none has been queued since the
     * last successful start; ScanTask uses a non-zero value as a reason to restart.
     */
    private long lastDeviceFoundTime;


    /**
     * Both threads are only constructed here; onCreate starts them.
     */
    public UartLockScanService() {
        super();
        binder = new LocalBinder();
        deviceHandler = new UartDeviceHandler();
        scanTask = new ScanTask();
        handlingScanResult = false;
        scanPaused = false;

        scanResultLock = new Object();
        scanWaitLock = new Object();

        lastScanLock = new Object();
        lastDeviceFoundTime = 0;
    }

    @Override
    public void onCreate() {
        DebugLog.info(TAG, "UartLockScanService onCreate");

        super.onCreate();
        DebugLog.info(TAG, "Starting a new UartDeviceHandler...");
        deviceHandler.start();
        DebugLog.info(TAG, "Starting a new ScanTimerTask...");
        scanTask.start();

    }

    @Override
    public void onDestroy() {
        DebugLog.info(TAG, "UartLockScanService onDestroy");

        DebugLog.info(TAG, "Stopping the UartDeviceHandler...");
        // The handler thread notices STOPPING when its current poll returns, which takes up to 10
        // s. ScanTask notices it at the top of its next pass, which can be after a 500 ms sleep or
        // after a logged-out wait of up to 5 minutes.
        deviceHandler.state = UartDeviceHandler.STOPPING;
        DebugLog.info(TAG, "Stopping the scan task...");
        DebugLog.info("ScanTask", "Stopping ScanTask...");
        scanTask.state = ScanTask.STOPPING;
        System.out.println("UartLockScanService is destroying...");

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        DebugLog.info(TAG, "onStartCommand...");
        // notify wakes one waiter, and ScanTask is the only thread that waits on scanWaitLock.
        // START_STICKY asks Android to recreate the service if it is killed.
        synchronized (scanWaitLock) {
            scanWaitLock.notify();
        }
        return START_STICKY;
    }

    /**
     * Has no members, so a client that binds only gets a handle and no methods through it.
     */
    public final class LocalBinder extends Binder {

    }

    @Override
    public IBinder onBind(Intent intent) {
        DebugLog.info(TAG, "UartLockScanService onBind");
        // Every binding client receives the same binder, created in the constructor.
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        DebugLog.info(TAG, "UartLockScanService onUnbind");
        return super.onUnbind(intent);
    }

    /**
     * Starts BLE scanning.
     *
     * @return 0 on success, otherwise:
     * 1. Already scanning.
     * 2. Bluetooth adapter not found.
     * 3. Bluetooth not enabled.
     * 4. Device doesn't support BLE.
     * 5. Bluetooth LE manager not found.
     * 6. Failed to start scanning.
     */
    private int startBleScan() {
        // A second start while a callback is registered returns 1 and leaves the running scan
        // untouched.
        if (scanCallback != null) {
            // already scanning.
            return 1;
        }

        try {
            BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
            if (bt == null) {
                DebugLog.error(TAG, "Cannot find BluetoothAdapter.");
                // scanStartTime is reset only when the adapter is missing or disabled, so the next
                // attempt after that records a fresh start time.
                BleScanMonitor.getInstance().scanStartTime = 0;
                return 2;
            }

            if (!bt.isEnabled()) {
                DebugLog.error(TAG, "BluetoothAdapter disabled.");
                BleScanMonitor.getInstance().scanStartTime = 0;
                return 3;
            }

            BleScanMonitor bleMonitor = BleScanMonitor.getInstance();
            // The first start time is kept across later restarts until one of the resets above
            // clears it.
            if (bleMonitor.scanStartTime == 0) {
                bleMonitor.scanStartTime = System.currentTimeMillis();
            }

            if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                DebugLog.error(TAG, "BLE not supported: has no system feature.");
                return 4;
            }

            BluetoothManager btManager = (BluetoothManager) this.getSystemService(Context.BLUETOOTH_SERVICE);
            if (btManager == null) {
                DebugLog.warning(TAG, "BLE not supported: cannot find BluetoothManager. ");
                return 5;
            }

            bluetoothAdapter = btManager.getAdapter();
            if (bluetoothAdapter == null) {
                DebugLog.error(TAG, "BLE not supported: cannot find BluetoothAdapter. ");
                return 2;
            }

            // Only the legacy path can set result to false, because startScan on the newer API
            // returns nothing; failures there arrive through onScanFailed or an exception.
            boolean result = true;

            if (DebugLog.isEnabled()) {
                DebugLog.debug(TAG, "Starting scanning, SDK: " + Build.VERSION.SDK_INT + ", " + lastDeviceFoundTime);
            }
            // LOLLIPOP_MR1 is API 22, so devices on API 23 and above use BluetoothLeScanner and
            // older ones use the adapter's startLeScan.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                // The id is the creation time and is used only in log lines to tell successive
                // callbacks apart.
                scanCallback = new LollipopScanCallback(System.currentTimeMillis());
                leScanner = bluetoothAdapter.getBluetoothLeScanner();

                // The filter list is empty, so every advertisement is delivered and the productKey
                // check in the callback does the filtering.
                List<ScanFilter> filters = new ArrayList<ScanFilter>();
                ScanSettings.Builder settingBuilder = new ScanSettings.Builder();

                // Low-latency mode is used while AlertManager reports locked; otherwise
                // balanced mode saves power.
                boolean usingLowLatency = AlertManager.getInstance().isLocked();
                // The mode is read once per start, so a change in AlertManager's state takes
                // effect only at the next restart.
                if (usingLowLatency) {
                    settingBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
                } else {
                    settingBuilder.setScanMode(ScanSettings.SCAN_MODE_BALANCED);
                }
                ScanSettings settings = settingBuilder.build();

                if (DebugLog.isEnabled()) {
                    DebugLog.debug(TAG, "Starting BLE scanning, usingLowLatency: " + usingLowLatency);
                }
                leScanner.startScan(filters, settings, (ScanCallback) scanCallback);
            } else {
                scanCallback = new LegacyLeScanCallback(System.currentTimeMillis());
                DebugLog.debug(TAG, "Starting BLE scanning...");
                result = bluetoothAdapter.startLeScan((BluetoothAdapter.LeScanCallback) scanCallback);
            }

            if (!result) {
                DebugLog.error(TAG, "total devices:" + totalDevices);
                DebugLog.error(TAG, "total callbacks:" + totalCallbacks);
                if (scanCallback != null) {
                    // cancel clears the callback's active flag, so results still delivered to it
                    // afterwards are not parsed.
                    scanCallback.cancel();
                    scanCallback = null;
                }

                return 6;
            } else {
                synchronized (lastScanLock) {
                    // Resetting to 0 means that only advertisements queued during this scan can
                    // trigger ScanTask's found-device restart.
                    lastDeviceFoundTime = 0;
                }
            }

            return 0;
        } catch (Exception e) {
            DebugLog.error(TAG, "Error when starting scanning: " + e.getMessage());
            e.printStackTrace();

            // Any exception during setup returns 6, and a callback created before the exception is
            // cancelled and cleared so the next start is not reported as already scanning.
            if (scanCallback != null) {
                scanCallback.cancel();
                scanCallback = null;
            }

            return 6;
        }
    }

    private boolean stopBleScan() {
        // Nothing is registered, so the method only drops the adapter reference and reports
        // success.
        if (scanCallback == null) {
            // already stopped.
            bluetoothAdapter = null;
            return true;
        }

        // Polls every 100 ms until no callback is inside its handling section. scanPaused is set
        // in the same locked block as the check, so no result can begin between the check and the
        // stop.
        while (true) {
            synchronized (scanResultLock) {
                if (!handlingScanResult) {
                    scanPaused = true;
                    break;
                }
            }
            DebugLog.info(TAG, "Handling LE scan result, wait...");
            try {
                Thread.sleep(100);
            } catch (Exception e) {
            }
        }

        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                // A null scanner is treated as already stopped; the finally block still clears
                // scanPaused.
                if (leScanner == null) {
                    // already stopped.
                    return true;
                }
                DebugLog.debug(TAG, "Stopping BLE scanning...");
                leScanner.stopScan((ScanCallback) scanCallback);
                leScanner = null;
            } else {
                DebugLog.debug(TAG, "Stopping BLE scanning...");
                //noinspection deprecation
                if (bluetoothAdapter != null) {
                    bluetoothAdapter.stopLeScan((BluetoothAdapter.LeScanCallback) scanCallback);
                }
            }
            // Clearing scanCallback is what lets the next startBleScan go ahead instead of
            // returning 1.
            if (scanCallback != null) {
                scanCallback.cancel();
                scanCallback = null;
            }
            bluetoothAdapter = null;

            return true;
        } catch (Exception e) {
            // On failure scanCallback keeps its value, so a following startBleScan returns 1 until
            // a later stop succeeds.
            DebugLog.error(TAG, "Error when stopping scanning: " + e.getMessage());
            e.printStackTrace();
            return false;
        } finally {
            // Runs on every exit path, the early return included, so results can be handled again
            // once a new scan is running.
            synchronized (scanResultLock) {
                scanPaused = false;
            }
        }
    }

    /**
     * The request is read only in ScanTask's scanning-and-enabled branch, where it forces a
     * restart regardless of the minimum scan time; until a pass reaches that branch the flag stays
     * set.
     */
    public static void mustRestartScan() {
        DebugLog.info(TAG, "Calling mustRestartScan.");
        synchronized (mustRestartLock) {
            mustRestartScan = true;
        }
    }

    /**
     * Static, so the listener is shared by all instances of the service; passing null stops the
     * found-device notifications.
     */
    public static void setDeviceListener(ResponseListener listener) {
        synchronized (listenerLock) {
            deviceListener = listener;
        }
    }

    /**
     * Decision loop that owns the scanner: every start and stop call of the scan lifecycle is made
     * from this thread.
     */
    public final class ScanTask extends TrackedThread {
        /**
         * Volatile because onDestroy writes it from the main thread while run reads it in its
         * loop.
         */
        volatile int state;
        public final static int IDLE = 0;
        public final static int STARTED = 1;
        public final static int STOPPING = 2;

        private UartLockScanService service;
        /**
         * Base for the restart interval; set just before a first start and after each successful
         * restart.
         */
        private long scanStartTime;
        /**
         * The task's own record of whether a scan is running; it changes only when a start or stop
         * call succeeds.
         */
        private boolean scanning;

        public ScanTask() {
            super(false);
            state = IDLE;
            service = UartLockScanService.this;
            scanStartTime = 0;
            scanning = false;
        }

        @Override
        public final void run() {

            DebugLog.info("ScanTask", "Starting ScanTask...");

            for (; ; ) {

                // The stop request is checked only here, once per pass.
                if (state == STOPPING) {
                    break;
                }

                // The whole pass runs under the service monitor. The logged-out wait below
                // releases only scanWaitLock, so the service monitor stays held while waiting.
                synchronized (service) {

                    DebugLog.verbose("ScanTask", "Running ScanTask...");

                    // When logged out, a running scan is stopped, then the task waits up to 300000
                    // ms (5 minutes) or until notified, and continues without the usual 500 ms
                    // sleep.
                    if (!SessionManager.getInstance().isLogin(service)) {
                        if (scanning) {
                            DebugLog.warning("ScanTask", "No need to scan when logout, stopping scanning.");
                            if (service.stopBleScan()) {
                                scanning = false;
                            } else {
                                DebugLog.error("ScanTask", "Failed to stop BLE scan.");
                                // 7 is the code reported for a failed stop; startBleScan returns
                                // codes 1 to 6.
                                BleScanMonitor.getInstance().reportScanFailure(7);
                            }
                        }

                        DebugLog.warning("ScanTask", "Application is not login, wait...");
                        try {
                            synchronized (scanWaitLock) {
                                scanWaitLock.wait(300000);
                            }
                        } catch (Exception e) {

                        }
                        continue;
                    }

                    // Scanning is wanted exactly when LockConfigManager's useAes flag is true.
                    boolean enableScan = LockConfigManager.getInstance().useAes;

                    // While this reports true, the pass makes no start, stop or restart decision.
                    boolean isRestartingBle = BleScanMonitor.getInstance().isRecentlyScanned();
                    if (DebugLog.isEnabled()) {
                        DebugLog.verbose("ScanTask", "isRestartingBle? " + isRestartingBle);
                    }
                    if (!isRestartingBle) {

                        if (DebugLog.isEnabled()) {
                            DebugLog.verbose("ScanTask", "Checking scanning, enableScan: " + enableScan + ", scanning: " + scanning);
                        }
                        // The four combinations of scanning and enableScan map to: do nothing,
                        // start, stop, or check whether a restart is due.
                        if (!scanning && !enableScan) {
                            if (DebugLog.isEnabled()) {
                                DebugLog.verbose("ScanTask", "No need to scan, do nothing.");
                            }
                        } else if (!scanning && enableScan) {
                            if (DebugLog.isEnabled()) {
                                DebugLog.verbose("ScanTask", "Need to scan, starting scanning.");
                            }
                            // Set before the attempt, so this branch updates the time even when
                            // the start fails.
                            scanStartTime = System.currentTimeMillis();
                            int result = service.startBleScan();
                            if (result == 0) {
                                scanning = true;
                            } else {
                                DebugLog.error("ScanTask", "Failed to start BLE scan.");
                                BleScanMonitor.getInstance().reportScanFailure(result);
                            }
                        } else if (scanning && !enableScan) {
                            DebugLog.verbose("ScanTask", "No need to scan, stopping scanning.");
                            if (service.stopBleScan()) {
                                scanning = false;
                            } else {
                                DebugLog.error("ScanTask", "Failed to stop BLE scan.");
                                BleScanMonitor.getInstance().reportScanFailure(7);
                            }
                        } else {
                            // The static restart flag is read and cleared together so that a
                            // request made during this pass is not lost.
                            boolean needRestart = false;
                            synchronized (mustRestartLock) {
                                needRestart = mustRestartScan;
                                mustRestartScan = false;
                                if (needRestart) {
                                    DebugLog.info("ScanTask", "Must restart scanning.");
                                }
                            }
                            // Without a forced request, a found device triggers a restart only
                            // after the minimum time, and the maximum time triggers one
                            // regardless. For example, if getScanIntervalMs returned 10000 and
                            // getConnectTimeoutMs 60000, a device found 4000 ms into the scan
                            // waits until past 10000 ms, and with no device the scan restarts once
                            // the interval exceeds 60000.
                            if (!needRestart) {
                                synchronized (lastScanLock) {
                                    if (lastDeviceFoundTime != 0) {
                                        needRestart = true;
                                    }
                                }
                                long interval = System.currentTimeMillis() - scanStartTime;
                                long bleMinScanTime = DeviceConfig.getScanIntervalMs();
                                if (needRestart && interval < bleMinScanTime) {
                                    needRestart = false;
                                }
                                long bleMaxScanTime = DeviceConfig.getConnectTimeoutMs();
                                // This check comes after the minimum-time check, so exceeding the
                                // maximum always wins.
                                if (interval > bleMaxScanTime) {
                                    needRestart = true;
                                }

                                if (DebugLog.isEnabled()) {
                                    DebugLog.debug("ScanTask", "bleMinScanTime: " + bleMinScanTime + ", bleMaxScanTime: " + bleMaxScanTime + ", interval: " + interval);
                                }
                            }
                            if (DebugLog.isEnabled()) {
                                DebugLog.debug("ScanTask", "Need restart scanning? " + needRestart);
                            }
                            if (needRestart) {
                                DebugLog.info("ScanTask", "Restarting BLE scanning...");

                                // These thread counts are only logged.
                                int priorityThreadSize = TaskExecutor.getInstance().priorityThreadCount;
                                int fixedThreadSize = TaskExecutor.getInstance().threadCount;

                                if (DebugLog.isEnabled()) {
                                    DebugLog.info("ScanTask", "Cached thread: " + priorityThreadSize + ", Fixed thread: " + fixedThreadSize);
                                }

                                // A restart is a stop followed by a start. The start runs even if
                                // the stop failed; in that case scanCallback is still set, so the
                                // start returns 1, that code is reported, and scanning stays true.
                                if (service.stopBleScan()) {
                                    scanning = false;
                                } else {
                                    DebugLog.error("ScanTask", "Failed to stop BLE scan.");
                                    BleScanMonitor.getInstance().reportScanFailure(7);
                                }
                                int result = service.startBleScan();

                                if (result == 0) {
                                    scanning = true;
                                    // The start time is reset only on success, so after a failed
                                    // restart the interval keeps growing and the maximum-time rule
                                    // asks for another restart on later passes.
                                    scanStartTime = System.currentTimeMillis();
                                } else {
                                    DebugLog.error("ScanTask", "Failed to start BLE scan.");
                                    BleScanMonitor.getInstance().reportScanFailure(result);
                                }
                            }
                            if (DebugLog.isEnabled()) {
                                DebugLog.debug("ScanTask", "Scanning? " + scanning);
                            }
                        }
                    }
                }

                try {
                    // The sleep happens outside the service monitor, 500 ms between passes.
                    Thread.sleep(500);
                } catch (Exception e) {
                }
            }

            // A scan still running when the service is destroyed is stopped with the task.
            if (scanning) {
                // A scan still running when the loop ends is stopped under the same monitor that
                // every other scan change uses.
                synchronized (service) {
                    service.stopBleScan();
                }
            }
            state = IDLE;
            super.run();
        }

        @Override
        public final synchronized void start() {
            if (state != IDLE) {
                DebugLog.warning("ScanTask", "Scan task is not idle, skip...");
                return;
            }
            state = STARTED;
            super.start();
        }
    }

    public final class UartDeviceHandler extends TrackedThread {
        /**
         * Milliseconds each poll waits. It also bounds how long a stop request waits to be
         * noticed.
         */
        private final Long pollTimeout = 10000L;
        /**
         * Records older than this many milliseconds when dequeued are dropped.
         */
        private final Long expireTime = 60000L;

        public final static int IDLE = 0;
        public final static int STARTED = 1;
        public final static int STOPPING = 2;


        private UartLockScanService service;
        /**
         * Unbounded queue filled by the scan callbacks and drained only by run.
         */
        private LinkedBlockingQueue<AdvertisementData> queue;
        volatile int state;

        public UartDeviceHandler() {
            super(false);
            queue = new LinkedBlockingQueue<AdvertisementData>();
            state = IDLE;

            service = UartLockScanService.this;
        }

        @Override
        public final void run() {

            if (DebugLog.isEnabled()) {
                DebugLog.verbose(TAG, "Running UartDeviceHandler...");
            }
            // Unlike ScanTask, this thread sets STARTED itself when run begins.
            state = STARTED;
            while (state != STOPPING) {
                try {
                    if (DebugLog.isEnabled()) {
                        DebugLog.verbose(TAG, "Start polling device for " + pollTimeout + "s...");
                    }
                    // A null poll result means the wait timed out, and the loop simply polls
                    // again.
                    AdvertisementData deviceInfo = queue.poll(pollTimeout, TimeUnit.MILLISECONDS);
                    if (deviceInfo != null &&
                            deviceInfo != null) {

                        DebugLog.verboseVarargs(TAG, deviceInfo.address, " ", new String(deviceInfo.vendorData), ",",
                                " ", deviceInfo.rssi + "", ",",
                                " ", DeviceConfig.getResponseTimeoutMs() + "", ",",
                                " ", ByteTools.bytesToHexString(deviceInfo.serviceData));

                        long current = System.currentTimeMillis();
                        // For example, a record stamped at 1000 and dequeued at 62000 is 61000 ms
                        // old and is dropped, while one dequeued at 61000 is exactly 60000 ms old
                        // and is kept.
                        if (current - deviceInfo.timestamp > expireTime) {
                            // timeout.
                            DebugLog.warning(TAG, "expire " + deviceInfo.address);
                            continue;
                        }

                        DeviceManager.getInstance().isLockBroadcastValid(service, deviceInfo);

                        // Records for which hasNonZeroStatus is false and whose signal is above
                        // -90 dBm (e.g. -85, not -90) are registered as ScannedDevice entries with
                        // an RSSI record and go no further. Weaker ones fall through to the checks
                        // below.
                        if (!deviceInfo.hasNonZeroStatus() && deviceInfo.rssi > -90) {
                            if (DebugLog.isEnabled()) {
                                DebugLog.info(TAG, "找到一个未激活的设备: " + deviceInfo.address);
                            }

                            ScannedDevice result = new ScannedDevice(deviceInfo.vendorData, deviceInfo.address, deviceInfo.getLockType());
                            result.setStatusBytes(deviceInfo.serviceData);
                            DeviceManager.getInstance().addScanResult(result);
                            RssiCache.getInstance().putDeviceRecord(result, deviceInfo.address, deviceInfo.rssi, deviceInfo.timestamp);
                            continue;
                        }

                        String deviceName = new String(deviceInfo.vendorData);
                        if (DebugLog.isEnabled()) {
                            DebugLog.debug(TAG, "\u8be5\u8bbe\u5907\u5df2\u6fc0\u6d3b: " + deviceName);
                        }

                        // Type 1 records are matched first against valid locks, then against locks
                        // waiting to be accepted.
                        if (deviceInfo.getLockType() == 1) {

                            AbstractDevice device = DeviceManager.getInstance().getValidLockByUartDeviceInfo(deviceInfo);
                            if (device != null) {
                                device.setAddress(deviceInfo.address);
                                device.setStatusBytes(deviceInfo.serviceData);

                                RssiCache.getInstance().putDeviceRecord(device, deviceInfo.address, deviceInfo.rssi, deviceInfo.timestamp);

                                // A lock flagged with wrongCode gets no unlock task but is still
                                // reported to the listener below.
                                if (device.wrongCode) {
                                    DebugLog.info(TAG, "The lock is abnormal, skip unlock task.");
                                    // abnormal lock, do nothing.
                                } else {
                                    // Check the signal strength against the lock's threshold.
                                    if (deviceInfo.getLockType() == 1) {
                                        // Both comparisons are strict. With getMinRssi of -70, an
                                        // RSSI of -65 passes and -70 does not.
                                        if (deviceInfo.rssi > device.getMinRssi() && deviceInfo.rssi > -90) {
                                            if (DebugLog.isEnabled()) {
                                                DebugLog.verboseVarargs(TAG, "\u6dfb\u52a0\u5f00\u9501\u4efb\u52a1: ", deviceInfo.address, "[", new String(deviceInfo.vendorData), "], RSSI: ", deviceInfo.rssi + "");
                                            }

                                            // The first matching skip condition wins, in this
                                            // order: unlockMode 2, a busy TaskManager, no
                                            // background unlock while AlertManager is not locked,
                                            // and no background unlock while BleServiceManager is
                                            // unavailable.
                                            boolean noAutoUnlock = device.unlockMode == 2;
                                            if (noAutoUnlock) {
                                                DebugLog.debug(TAG, "Lock doesn't support auto unlock, skip");
                                            } else if (TaskManager.getInstance().isBusy()) {
                                                DebugLog.info(TAG, "Skipping auto unlock task...");
                                            } else if (!device.allowsBackgroundUnlock() && !AlertManager.getInstance().isLocked()) {
                                                DebugLog.info(TAG, "Lock doesn't allow background unlocking, skip");
                                            } else if (!device.allowsBackgroundUnlock() && !BleServiceManager.getInstance().isAvailable()) {
                                                System.out.println("Skipping unlock task which doesn't allow background unlocking when screen if off...");
                                                DebugLog.info(TAG, "Skipping unlock task which doesn't allow background unlocking when screen if off...");
                                            } else {
                                                // A TimedDevice past its validity gets no task;
                                                // other device types skip this check.
                                                if (device instanceof TimedDevice && ((TimedDevice) device).isExpired()) {
                                                    if (DebugLog.isEnabled()) {
                                                        DebugLog.info(TAG, "Lock already expired: " + device.describe());
                                                    }
                                                } else {
                                                    AbstractUnlockTask task;
                                                    // AES locks get AesUnlockTask; all others get
                                                    // EccUnlockTask.
                                                    if (LockConfigManager.getInstance().shouldUseAes(device)) {
                                                        task = new AesUnlockTask(device);
                                                    } else {
                                                        task = new EccUnlockTask(device);
                                                    }
                                                    // TaskManager receives the task with the service as
                                                    // its context.
                                                    TaskManager.getInstance().setTask(service, device, task);
                                                }
                                            }

                                        } else {
                                            if (DebugLog.isEnabled()) {
                                                DebugLog.info(TAG, "该设备信号强度小于阈值,不开锁: " + device.getMinRssi());
                                            }
                                        }
                                    }
                                }
                                // Every matched type 1 lock is reported, whatever the unlock
                                // outcome. Exceptions thrown by the listener are swallowed so that
                                // the handler loop keeps running.
                                try {
                                    synchronized (listenerLock) {
                                        if (DebugLog.isEnabled()) {
                                            DebugLog.debug(TAG, "DeviceFoundEventHandler, null? " + (deviceListener == null));
                                        }
                                        if (deviceListener != null) {
                                            if (device instanceof AbstractDevice) {
                                                deviceListener.onResponse(device);
                                            }
                                        }
                                    }
                                } catch (Exception e) {

                                }
                                // Skipping to the next record keeps a matched lock out of the
                                // gateway and fallback handling below.
                                continue;
                            } else {
                                // to be accepted devices
                                device = DeviceManager.getInstance().getToBeAcceptedLockByUartDeviceInfo(deviceInfo);
                                if (device != null) {
                                    device.setAddress(deviceInfo.address);

                                    // don't report to the user.
                                    continue;
                                }
                            }
                        }

                        // gateway
                        if (deviceInfo.getLockType() == 2) {
                            // Gateways are matched by the advertised payload rather than by
                            // vendorData.
                            GatewayDevice gateway = DeviceManager.getInstance().getGatewayByBroadcastId(deviceInfo.advertisedPayload);
                            if (gateway != null) {
                                gateway.setAddress(deviceInfo.address);
                                RssiCache.getInstance().putDeviceRecord(gateway, deviceInfo.address, deviceInfo.rssi, deviceInfo.timestamp);
                                try {
                                    synchronized (listenerLock) {
                                        if (DebugLog.isEnabled()) {
                                            DebugLog.debug(TAG, "DeviceFoundEventHandler, null? " + (deviceListener == null));
                                        }
                                        if (deviceListener != null) {
                                            if (gateway instanceof GatewayDevice) {
                                                deviceListener.onResponse(gateway);
                                            }
                                        }
                                    }
                                } catch (Exception e) {

                                }
                                continue;
                            }
                        }

                        // Fallback for every record not claimed above: type 1 with no known or
                        // pending lock, type 2 with no gateway, and all other types get a plain
                        // RSSI record keyed by type and vendorData.
                        RssiCache.getInstance().putRecord(deviceInfo.getLockType(), deviceInfo.vendorData, deviceInfo.address, deviceInfo.rssi, deviceInfo.timestamp);
                        if (DebugLog.isEnabled()) {
                            DebugLog.debug(TAG, "\u7528\u6237\u6ca1\u6709\u8be5\u8bbe\u5907\u7684\u4f7f\u7528\u6743\u9650: " + deviceName);
                        }

                    }
                } catch (Exception e) {
                    // Any exception raised while handling a record ends up here and is logged as a
                    // poll timeout; the record is lost and the loop continues.
                    DebugLog.verbose(TAG, "Timeout when polling device...");
                }
            }
            // The thread marks itself idle only after the loop has exited.
            state = IDLE;
            DebugLog.info(TAG, "UartDeviceHandler is stopped...");
            super.run();
        }


        /**
         * Called from the scan callback threads. Whether offer accepted the record is not checked,
         * and an interruption is logged and the record dropped.
         */
        public final void enqueue(AdvertisementData deviceInfo) {
            try {
                if (DebugLog.isEnabled()) {
                    DebugLog.verbose(TAG, "Adding a UartDeviceInfo to the queue, currently size: " + queue.size());
                }
                queue.offer(deviceInfo, queueTimeout, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                DebugLog.warning(TAG, "Failed to add a UartDeviceInfo to the handler queue...");

            }
        }
    }

    /**
     * One instance is created per started scan on API 23 and above; after cancel it still takes
     * part in the pause handshake but ignores results.
     */
    final class LollipopScanCallback extends ScanCallback implements ScanHandle {

        private boolean active;
        private UartLockScanService service;
        private long id;

        public LollipopScanCallback(long id) {
            super();
            active = true;
            service = UartLockScanService.this;
            // Increments the shared counter on each start so the total can be logged if a start
            // fails.
            totalCallbacks++;
            this.id = id;
        }

        @Override
        public final void cancel() {
            active = false;
        }

        @Override
        public final void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            // The unlocked read is an early exit; the check under scanResultLock below is the one
            // that decides whether the result is handled.
            if (service.scanPaused) {
                return;
            }
            synchronized (scanResultLock) {
                if (scanPaused) {
                    return;
                }
                // While this flag is set, stopBleScan waits before stopping the scanner.
                handlingScanResult = true;
            }
            totalDevices++;

            // An inactive callback skips parsing, but still clears the handling flag below.
            if (active) {

                if (DebugLog.isEnabled()) {
                    DebugLog.debug(TAG, "找到一个设备: " + result.getDevice().getAddress() + ", ID: " + this.id + ", rssi: " + result.getRssi());
                }

                try {
                    // A record that can't be read is dropped like the rest, so the handling flag
                    // below is still cleared.
                    AdvertisementData deviceInfo = new AdvertisementData();
                    deviceInfo.parse(result.getScanRecord().getBytes());
                    // rssi holds the RSSI in dBm. The handler thread compares it with -90 and with
                    // each lock's threshold.
                    deviceInfo.rssi = result.getRssi();
                    deviceInfo.address = result.getDevice().getAddress();
                    // timestamp holds the wall-clock time of the advertisement. The handler thread
                    // compares it with expireTime, and RssiCache receives it as the record time.
                    deviceInfo.timestamp = System.currentTimeMillis();

                    // Only records whose parse set productKey are queued and refresh
                    // lastDeviceFoundTime, the value that drives ScanTask's found-device restart.
                    if (deviceInfo.productKey != null) {
                        synchronized (lastScanLock) {
                            lastDeviceFoundTime = System.currentTimeMillis();
                        }
                        service.deviceHandler.enqueue(deviceInfo);
                    }
                } catch (Exception e) {

                }
            }

            synchronized (scanResultLock) {
                // Cleared after handling so that a waiting stopBleScan can proceed.
                handlingScanResult = false;
            }
        }

        @Override
        public final void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            if (DebugLog.isEnabled()) {
                DebugLog.verbose(TAG, "onScanFailed: " + errorCode);
            }
        }
    }

    /**
     * Counterpart for API 22 and below; it receives the raw advertisement bytes instead of a
     * ScanResult, and follows the same pause handshake and productKey gate.
     */
    final class LegacyLeScanCallback implements BluetoothAdapter.LeScanCallback, ScanHandle {

        private boolean active;
        private UartLockScanService service;
        private long id;

        public LegacyLeScanCallback(long id) {
            super();
            active = true;
            service = UartLockScanService.this;
            totalCallbacks++;
            this.id = id;
        }

        @Override
        public final void cancel() {
            active = false;
        }

        @Override
        public final void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Same two-step pause check as the newer callback: a quick unlocked exit, then the
            // locked decision.
            if (service.scanPaused) {
                return;
            }
            synchronized (scanResultLock) {
                if (scanPaused) {
                    return;
                }
                handlingScanResult = true;
            }
            totalDevices++;

            if (active) {

                if (DebugLog.isEnabled()) {
                    DebugLog.verboseVarargs(TAG, "\u627e\u5230\u4e00\u4e2a\u8bbe\u5907: ", device.getAddress(), ", ID: ", this.id + ", rssi: " + rssi);
                }

                try {
                    AdvertisementData deviceInfo = new AdvertisementData();
                    // If the bytes cannot be parsed, the exception is swallowed and the
                    // advertisement is dropped.
                    deviceInfo.parse(scanRecord);
                    deviceInfo.rssi = rssi;

                    deviceInfo.address = device.getAddress();

                    deviceInfo.timestamp = System.currentTimeMillis();

                    // Records without a productKey are neither queued nor counted as a found
                    // device.
                    if (deviceInfo.productKey != null) {
                        synchronized (lastScanLock) {
                            lastDeviceFoundTime = System.currentTimeMillis();
                        }
                        service.deviceHandler.enqueue(deviceInfo);
                    }
                } catch (Exception e) {

                }
            }

            // Cleared after handling so that stopBleScan's wait loop can finish.
            synchronized (scanResultLock) {
                handlingScanResult = false;
            }
        }
    }

}
