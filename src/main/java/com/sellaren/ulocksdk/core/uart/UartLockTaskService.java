/*
 * Runs an Android service whose single background thread loops over queued lock tasks. While no
 * session is logged in, the thread waits. Otherwise it sets scan options through LockConfigManager
 * and polls every 250 ms when connections are saturated, when BleScanMonitor reports a recent
 * scan, or when no task is queued; if none of these applies it takes the next task from
 * TaskManager, checks its device, prepares it, opens a GATT connection and executes it. The
 * service and the thread share currentTask, initialized and taskLock: onStartCommand notifies
 * taskLock to cut the login wait short, and onDestroy writes the thread's state to end the loop.
 * Failed connections are also reported through reportTaskResult.
 */
package com.sellaren.ulocksdk.core.uart;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.sellaren.ulocksdk.ULockAPIStrings;

import unnamed.AbstractDevice;
import unnamed.BleLockDevice;
import unnamed.BleScanMonitor;
import unnamed.BaseTask;
import unnamed.CachedDevice;
import unnamed.DebugLog;
import unnamed.DeviceConfig;
import unnamed.ErrorStatReport;
import unnamed.ErrorStatReporter;
import unnamed.GattQueueConnection;
import unnamed.LockConfigManager;
import unnamed.SessionManager;
import unnamed.SdkInfo;
import unnamed.TaskManager;
import unnamed.TrackedThread;
import unnamed.UartLockTask;
import unnamed.UnlockableTask;

public class UartLockTaskService extends UartBaseService {
    /**
     * Returned from onBind; LocalBinder declares no members, so a bound client gets only a handle
     * and no methods of the service.
     */
    private final IBinder binder = new LocalBinder();
    private final static String TAG = UartLockTaskService.class.getSimpleName();
    public final class LocalBinder extends Binder {
    }

    /**
     * Task the executor thread is handling; it is set from TaskManager.nextTask each round and set
     * back to null after a finished connection, a skipped unlock or a failed initialization.
     */
    private BaseTask currentTask;

    /**
     * Created together with the service instance and started in onCreate; its volatile state field
     * is the only signal used to stop it.
     */
    private UartTaskExecutor taskExecutor = new UartTaskExecutor();
    /**
     * Set lazily by initBluetooth when the first task passes the checks; once true it is not
     * checked again, while false every new task retries initialization.
     */
    private boolean initialized = false;
    /**
     * Monitor the executor waits on for up to one minute while not logged in; onStartCommand
     * notifies it so a start request wakes the thread early.
     */
    private Object taskLock = new Object();

    /**
     * Worker thread that drives every task; all its work goes through outer, so it reads and
     * writes the service's fields directly.
     */
    public final class UartTaskExecutor extends TrackedThread {

        private UartLockTaskService outer;

        /**State of the executor: 0 stopped, 1 running, 2 terminating*/
        volatile int state = 0;

        /**
         * Default constructor
         */
        public UartTaskExecutor() {
            super(false);
            this.outer = UartLockTaskService.this;
        }

        @Override
        public final void run() {
            if(DebugLog.isEnabled()) {
                DebugLog.info(TAG, "UartTaskExecutor is running, SDK: " + Build.VERSION.SDK_INT);
            }

            // Marks the thread running before the loop; because state is volatile the value 2
            // written by onDestroy is seen here, but only at the top of each round.
            state = 1;

            while (state != 2) {


                boolean loggedIn = SessionManager.getInstance().isLogin(outer);
                if(!loggedIn) {
                    // Current application is not logged in, wait before checking again
                    DebugLog.warning(TAG, "Application is not login, wait 1 min...");
                    try {
                        synchronized (taskLock) {
                            // Waits 60000 ms (1*60*1000) or until onStartCommand notifies, then
                            // rechecks login from the top; wait must be called inside synchronized
                            // on taskLock or it throws.
                            taskLock.wait(1*60*1000);
                        }
                    } catch (Exception e1) {
                        // Ignore exceptions...
                    }
                    continue;
                }

                // Check whether the current login is still valid
                SessionManager.getInstance().checkLogin();

                // Get current device type to decide how to handle device scan
                int deviceModelType = DeviceConfig.getDeviceModelType();

                // Model type 2 calls setOptions(true, true) and any other type setOptions(false,
                // false); the same choice is made again once a task has been fetched.
                if(deviceModelType==2) {
                    // Keep device scan running, only disable its restarting
                    if(DebugLog.isEnabled()) {
                        DebugLog.verbose(TAG, "Disable device scan restarting before getting next device task...");
                    }
                    LockConfigManager.getInstance().setOptions(true, true);
                }
                else {
                    // Disable device scan while executing the task
                    if(DebugLog.isEnabled()) {
                        DebugLog.verbose(TAG, "Disable device scan before getting next device task...");
                    }
                    LockConfigManager.getInstance().setOptions(false, false);
                }

                // This first result is only logged; the check is made again for the branch below.
                boolean isConnectionBusy = outer.isTooManyConnections();
                if(DebugLog.isEnabled()) {
                    DebugLog.verbose(TAG, "UartLockTaskService is busy? " + isConnectionBusy);
                }
                // While busy, scan options go to (true, true) and the loop polls again every 250
                // ms without fetching a task.
                if (outer.isTooManyConnections()) {
                    // We have made too much connections...
                    if(DebugLog.isEnabled()) {
                        DebugLog.verbose(TAG, "Enable device scan for a new device task...");
                    }
                    LockConfigManager.getInstance().setOptions(true, true);
                    if(DebugLog.isEnabled()) {
                        DebugLog.info(TAG, "UartLockTaskService is busy, sleep 250 ms...");
                    }

                    try {
                        Thread.sleep(250);
                    } catch (Exception e) {
                        // Ignore exceptions
                    }
                    continue;
                }

                // Check whether current BLE is restarting, we need to wait until it has been restarted
                if(DebugLog.isEnabled()) {
                    DebugLog.verbose(TAG, "Check whether BLE is restarting, thread: " + this);
                }
                // Another 250 ms poll: no task is taken while BleScanMonitor reports a recent
                // scan.
                if (BleScanMonitor.getInstance().isRecentlyScanned()) {
                    if(DebugLog.isEnabled()) {
                        DebugLog.info(TAG, "Ble is restarting, sleep 250 ms...");
                    }
                    try {
                        Thread.sleep(250);
                    } catch (Exception e) {
                        // Ignore exceptions
                    }
                    continue;
                }

                // Get next valid task
                outer.currentTask = TaskManager.getInstance().nextTask(outer);
                if(DebugLog.isEnabled()) {
                    DebugLog.verbose(TAG, "UartTaskExecutor is fetching a new task, task: " + outer.currentTask);
                }

                if (outer.currentTask != null) {
                    // Fetched a valid task

                    if(DebugLog.isEnabled()) {
                        DebugLog.info(TAG, "Handling a new device task: " + outer.currentTask);
                    }

                    // Check whether we can get task information
                    CachedDevice taskDevice = outer.currentTask.getKeyHolder();
                    // A task without a key holder is logged and the loop moves on without
                    // preparing or notifying it.
                    if (taskDevice == null) {
                        DebugLog.error(TAG, "No device information for the executing task: " + outer.currentTask);
                        continue;
                    }

                    // Only an UnlockableTask on an AbstractDevice is checked here; if that device
                    // was recently unlocked or recently connected, the task is dropped for this
                    // round with no failure notification.
                    if (outer.currentTask instanceof UnlockableTask) {
                        if (taskDevice instanceof AbstractDevice) {
                            if (((AbstractDevice) taskDevice).isRecentlyUnlocked()) {
                                // The device has been unlocked lately, so we skip current task...
                                if(DebugLog.isEnabled()) {
                                    DebugLog.debug(TAG, "The device has been unlocked recently: " + taskDevice.describe() +
                                        ", skip task: " + outer.currentTask);
                                }
                                outer.currentTask = null;
                                continue;
                            }
                            else if(((AbstractDevice) taskDevice).isRecentlyConnected()) {
                                // The device is being configured, so just skip the task at this moment
                                if(DebugLog.isEnabled()) {
                                    DebugLog.info(TAG, "The device is configuring: " + taskDevice.describe());
                                }
                                outer.currentTask = null;
                                continue;
                            }
                        }
                    }

                    // Disable device scan restart while executing the task
                    if (deviceModelType == 2) {
                        // Keep device scan running, only disable its restarting
                        if(DebugLog.isEnabled()) {
                            DebugLog.verbose(TAG, "Disable device scan restarting for executing task: " + outer.currentTask);
                        }
                        LockConfigManager.getInstance().setOptions(true, true);
                    }
                    else {
                        if(DebugLog.isEnabled()) {
                            DebugLog.verbose(TAG, "Disable device scan for executing task: " + outer.currentTask);
                        }
                        // Disable device scan while executing the task
                        LockConfigManager.getInstance().setOptions(false, false);
                    }

                    // Bluetooth is initialized only once a usable task exists; on failure the task
                    // is notified with code 139 and the service's errorMessage, then cleared.
                    if (!outer.initialized) {
                        // Initialize the service
                        if(DebugLog.isEnabled()) {
                            DebugLog.verbose(TAG, "Initializing the UartLockTaskService...");
                        }
                        outer.initialized = outer.initBluetooth();

                        if (!outer.initialized) {
                            // Failed to initialize the service...
                            DebugLog.error(TAG, "Failed when initializing the UartLockTaskService!");

                            outer.currentTask.notifyFailure(139,
                                null, outer.errorMessage);

                            // Clear current task
                            outer.currentTask = null;

                            // Just do next round...
                            continue;
                        }
                    }

                    // A UartLockTask blocks here until it is no longer busy, before prepare and
                    // connect run.
                    if (outer.currentTask instanceof UartLockTask) {
                        // Wait while the task is busy
                        ((UartLockTask) outer.currentTask).waitWhileBusy();
                    }

                    // When prepare returns false, only a warning is logged and the loop continues
                    // with the next round.
                    if (outer.currentTask.prepare(outer)) {

                        if(DebugLog.isEnabled()) {
                            DebugLog.debugVarargs(TAG, "Connecting to ", taskDevice.getAddress(),
                                    "[", taskDevice.getNameText(), "] for task: ", outer.currentTask.toString());
                        }

                        // Attempt to establish connection with the current device
                        GattQueueConnection gattQueue = outer.connect(taskDevice, outer.currentTask, deviceModelType);
                        // A null queue means no connection object could be created; the task gets
                        // code 140 with the resource text formatted with getErrorMessage, and no
                        // disconnect or scan restart follows on this path.
                        if (gattQueue == null) {
                            // Failed to create a valid connection with the specified device
                            DebugLog.warningVarargs(TAG, "Connecting to device ", taskDevice.getAddress(),
                                    "[", taskDevice.getNameText(), "] failed!");

                            String message = String.format(ULockAPIStrings.getStringResource("UartTaskFailToCreateConnection"), outer.getErrorMessage());

                            outer.currentTask.notifyFailure(140,
                                null, message);
                        } else {
                            // A valid connection has been gained, next, we need to wait for connection status...
                            boolean connectSuccess = gattQueue.connect();

                            if(DebugLog.isEnabled()) {
                                DebugLog.debugVarargs(TAG, "Finish waiting, device is connected? ",
                                        "" + connectSuccess, ", task: ", outer.currentTask.toString());
                            }

                            // The log prefix joins task class, task description, device name,
                            // model type and the connection timeline with semicolons; it is built
                            // after connect so the timeline covers the attempt, and
                            // reportTaskResult later reads it back through getLogPrefix.
                            StringBuilder prefix = new StringBuilder(512);
                            prefix.append(outer.currentTask.getClass().getSimpleName()).append(";")
                                    .append(outer.currentTask.describe()).append(";")
                                    .append(taskDevice.getNameText()).append(";")
                                    .append(DeviceConfig.getDeviceModelType()).append(";")
                                    .append(gattQueue.timeline.toString());

                            // Set the prefix
                            outer.currentTask.setLogPrefix(prefix.toString());

                            if(DebugLog.isEnabled()) {
                                DebugLog.info(TAG, "Connection statistics: " + gattQueue.timeline.toString());
                            }

                            // Success path: the queue's close runs before execute, and only when
                            // execute returns true is the monitor's errorCount reset to 0, under
                            // the monitor's own lock.
                            if (connectSuccess) {
                                if(DebugLog.isEnabled()) {
                                    DebugLog.verbose(TAG, "Clear cache before executing task.");
                                }

                                gattQueue.close();

                                // Device is connected
                                if(outer.currentTask.execute(outer, gattQueue)){
                                    // Executing task succeeds, reset the connection error counter
                                    BleScanMonitor scanMonitor = BleScanMonitor.getInstance();
                                    synchronized (scanMonitor.lock) {
                                        scanMonitor.errorCount = 0;
                                    }
                                }
                            } else {
                                // Failed to connect to device
                                DebugLog.warningVarargs(TAG, "Connecting to device ", taskDevice.getAddress(),
                                        "[", taskDevice.getNameText(), "] failed!");

                                // Failure path: the connection error is counted with the monitor
                                // before the message is chosen.
                                BleScanMonitor.getInstance().reportConnectionError();

                                String errorMessage = ULockAPIStrings.getStringResource("UartTaskFailToConnectDevice");
                                int errorCode = 2;

                                Long bleStartSeconds = BleScanMonitor.getInstance().elapsedSeconds(System.currentTimeMillis());

                                // The default is code 2 with the generic text. An rssi of 0 or
                                // below -90 (e.g. -95) switches to the weak-signal text and code
                                // 1; -90 itself is not weak. Otherwise, if the monitor reports
                                // fewer than 20 seconds (e.g. 12), the just-started text and code
                                // 1 are used; a null elapsed value skips that test.
                                if(gattQueue.rssi==0 || gattQueue.rssi < -90) {
                                    errorMessage = ULockAPIStrings.getStringResource("UartTaskFailToConnectRssiTooWeak");
                                    errorCode = 1;
                                }
                                else if(bleStartSeconds!=null && bleStartSeconds<20) {
                                    errorMessage = ULockAPIStrings.getStringResource("UartTaskFailToConnectBleJustStarted");
                                    errorCode = 1;
                                }

                                // The chosen resource string is used as a format string, with
                                // getErrorMessage as its argument.
                                errorMessage = String.format(errorMessage, outer.getErrorMessage());

                                // The task is always notified with 140 here; errorCode goes only
                                // into the statistics report.
                                outer.currentTask.notifyFailure(140,
                                    null, errorMessage);

                                reportTaskResult(taskDevice, errorCode, outer.currentTask);
                            }

                            // Turn off connection after task has ended
                            gattQueue.disconnect(0);

                            // After any attempt that produced a queue, the queue is disconnected,
                            // the scan service is told to restart and currentTask is cleared,
                            // whether or not execution succeeded.
                            DebugLog.info(TAG, "BLE scan must restart.");

                            // Request UART Scan Service to restart...
                            UartLockScanService.mustRestartScan();

                            outer.currentTask = null;
                        }
                    } else {
                        // Cannot prepare the task...
                        DebugLog.warning(TAG, "Failed to prepare task.");
                    }
                } else {
                    // Cannot get any device command, we sleep here before fetching next command...
                    if(DebugLog.isEnabled()) {
                        DebugLog.verbose(TAG, "Enable device scan for a new lock task...");
                    }
                    // Idle branch: with no task, setOptions(true, true) is applied and the thread
                    // sleeps 250 ms before asking again.
                    LockConfigManager.getInstance().setOptions(true, true);

                    if(DebugLog.isEnabled()) {
                        DebugLog.verbose(TAG, "Waiting for next lock task, sleep 250 ms...");
                    }

                    try {
                        Thread.sleep(250);
                    } catch (Exception e) {
                        // Ignore exceptions
                    }
                }

            } // End while

            // Close all connections after turning off the task executor
            outer.closeAllConnections();

            // Reached only after state becomes 2; open connections are closed first, then state
            // returns to 0.
            state = 0;

            DebugLog.info(TAG, "UartTaskExecutor is stopped...");

            // The base TrackedThread run is called last, after the loop and the cleanup.
            super.run();
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();

        DebugLog.info(TAG, "UartLockTaskService onCreate, starting UartTaskExecutor...");

        // Starts the worker thread that was created with this service instance.
        this.taskExecutor.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        DebugLog.info(TAG, "onStartCommand...");

        synchronized (taskLock) {
            // Wakes the executor if it is in the one-minute login wait; notify wakes at most one
            // waiter, and only the executor thread waits on taskLock.
            taskLock.notify();
        }

        // START_STICKY asks the system to recreate the service if it is killed.
        return Service.START_STICKY;
    }


    @Override
    public IBinder onBind(Intent intent) {
        DebugLog.info(TAG, "UartLockTaskService onBind");

        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        DebugLog.info(TAG, "UartLockTaskService onUnbind");

        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        // Terminate the executor running thread
        this.taskExecutor.state = 2;

        // Setting state to 2 only ends the loop at its next check; a thread that is sleeping or in
        // the login wait finishes that first, and closeAllConnections then runs on the executor
        // thread, not here.
        System.out.println("UartLockTaskService is destroying...");

        super.onDestroy();
    }

    /**
     * Builds one ErrorStatReport from the session user name, phone model, OS version, app id and
     * full SDK version joined by "-", the device name, the given code, and the task's log prefix
     * and start time, then queues it with ErrorStatReporter. Both device and task are
     * dereferenced, so neither may be null.
     */
    public static void reportTaskResult(CachedDevice device, int errorCode, BaseTask task) {
        // Report task result
        String loginId = SessionManager.getInstance().userName;
        String deviceInfo = DeviceConfig.getModel();
        String osVersion = DeviceConfig.getOsVersion();
        String appInfo = SdkInfo.getAppId() + "-" + SdkInfo.getFullVersion();
        byte[] broadcastId = null;

        // The broadcast id is set only for a BleLockDevice and stays null for any other device.
        if (device instanceof BleLockDevice) {
            broadcastId = ((BleLockDevice) device).getBroadcastId();
        }

        String userKey = SessionManager.getInstance().userKey;
        ErrorStatReport report = new ErrorStatReport(loginId, deviceInfo, osVersion, appInfo, broadcastId,
                device.getNameText(), errorCode, task.getLogPrefix(), task.startTime);
        ErrorStatReporter.getInstance().addErrorStat(report);
    }
}
