/*
 * Runs one BLE GATT link to a single address as a state machine driven by broadcasts from the BLE
 * service. connect() starts the link and blocks on connectLock while stateReceiver moves state
 * from 1 through 2 and 3 to 4 (ready), or to 6 on disconnection; 5 marks a disconnect in progress.
 * Writes go through writeRxCharacteristic, which blocks on writeLock until the write broadcast
 * arrives or time runs out. Incoming TX notifications reach the subclass's onDataReceived. The
 * constructor registers the receiver, so destroy must follow to unregister it, and every state
 * change is mirrored to the cached device through notifyState.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.sellaren.ulocksdk.core.ble.BleService;

import java.util.UUID;

public abstract class BleGattConnection implements ByteSender
{
    static final String TAG = BleGattConnection.class.getSimpleName();

    private static final UUID UUID_TX_POWER_SERVICE = UUID.fromString(
            "00001804-0000-1000-8000-00805f9b34fb");

    private static final UUID UUID_TX_POWER_LEVEL = UUID.fromString(
            "00002a07-0000-1000-8000-00805f9b34fb");

    private static final UUID UUID_CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString(
            "00002902-0000-1000-8000-00805f9b34fb");

    private static final UUID UUID_FIRMWARE_VERSION_MEASUREMENT
            = UUID.fromString(
                    "00002a26-0000-1000-8000-00805f9b34fb");

    private static final UUID UUID_DEVICE_INFO_SERVICE = UUID.fromString(
            "0000180a-0000-1000-8000-00805f9b34fb");

    private static final UUID UUID_UART_SERVICE = UUID.fromString(
            "e9060001-5079-4bcc-b047-94586edd7b4e");
    private static final UUID UUID_UART_RX_CHARACTERISTIC = UUID.fromString(
            "e9060002-5079-4bcc-b047-94586edd7b4e");
    private static final UUID UUID_UART_TX_CHARACTERISTIC = UUID.fromString(
            "e9060003-5079-4bcc-b047-94586edd7b4e");

    private static final UUID UUID_UART_SERVICE_2 = UUID.fromString(
            "00000001-0000-1000-8000-00805f9b34fb");
    private static final UUID UUID_UART_RX_CHARACTERISTIC_2 = UUID.fromString(
            "00000002-0000-1000-8000-00805f9b34fb");
    private static final UUID UUID_UART_TX_CHARACTERISTIC_2 = UUID.fromString(
            "00000003-0000-1000-8000-00805f9b34fb");

    /**
     * Every service and characteristic lookup uses these three fields; the constructor swaps all
     * of them to the _2 set for device type 2.
     */
    private UUID serviceUuid = UUID_UART_SERVICE;
    private UUID rxUuid = UUID_UART_RX_CHARACTERISTIC;
    private UUID txUuid = UUID_UART_TX_CHARACTERISTIC;

    /**
     * connectTimeoutMs bounds the single wait in connect(); writeTimeoutMs bounds the wait for
     * each write confirmation.
     */
    private static Long connectTimeoutMs = 10000L;
    private static Long receiveTimeoutMs = 200L;
    private static Long disconnectTimeoutMs = 200L;
    private static Long writeTimeoutMs = 500L;

    /**
     * Entries of the form NAME:value; are appended in order: RSSI, Handle, then CONN, SERV and
     * TXNE gaps in ms from recordTiming, and DISC with the GATT status, e.g.
     * "RSSI:-60;Handle:35;CONN:350;SERV:120;TXNE:80;".
     */
    public StringBuilder timeline = new StringBuilder(512);

    /**
     * 0 idle, 1 connecting, 2 GATT connected, 3 services discovered and TX notification requested,
     * 4 ready, 5 disconnecting, 6 disconnected. Written both by the caller's thread and by
     * stateReceiver.
     */
    protected int state;
    /**
     * Set when connect() starts and by each recordTiming call, so each timing entry measures the
     * gap since the previous stage.
     */
    private long lastStateTime;

    private BleGattOps bleService;
    private CachedDevice device;

    private Context context;

    int connectMode;

    String address;
    long connectionId;

    String errorMessage;

    /**
     * The receiver notifies connectLock on disconnection, on failure to request TX notification
     * and on the notification result, which wakes connect(). writeLock is notified on each write
     * confirmation and disconnectLock on disconnection.
     */
    Object connectLock = new Object();
    Object disconnectLock = new Object();
    Object writeLock = new Object();
    /**
     * Static, so one lock object is shared by every connection.
     */
    private static Object callbackLock = new Object();

    public BleGattConnection(
            Context context,
            BaseTask task,
            long connectionId,
            BleGattOps bleService,
            CachedDevice device,
            int connectMode)
    {
        this.context = context;
        this.connectionId = connectionId;
        this.device = device;
        this.address = device.getAddress();
        this.bleService = bleService;
        this.connectMode = connectMode;

        // The device's RSSI is read with DeviceConfig's response timeout as its freshness limit
        // and becomes the first timeline entry.
        this.rssi = device.getRssiIfFresh(
                DeviceConfig.getResponseTimeoutMs());
        timeline.append("RSSI:")
                .append(this.rssi)
                .append(";");

        // Use the alternative UUIDs when necessary.
        if (device != null && device.getDeviceType() == 2)
        {
            this.serviceUuid = UUID_UART_SERVICE_2;
            this.rxUuid = UUID_UART_RX_CHARACTERISTIC_2;
            this.txUuid = UUID_UART_TX_CHARACTERISTIC_2;
        }

        DebugLog.info(TAG, "Using service UUID: "
            + this.serviceUuid);

        // Handle is the time since the task started. Example: task start 1000 and construction at
        // 1035 append "Handle:35;".
        if(task != null)
        {
            long delta = System.currentTimeMillis() - task.startTime;
            timeline.append("Handle:")
                    .append(delta)
                    .append(";");
        }
        else
        {
            timeline.append("Handle:null;");
        }

        // connect() proceeds only from state 0. A refused connection request puts state back to 0,
        // but every other failure leaves 5 or 6, so the object then refuses further connect()
        // calls.
        this.state = 0;
        this.notifyState(0, "已初始化");

        // Every registered connection receives each broadcast; stateReceiver drops those for other
        // addresses.
        this.context.registerReceiver(
                stateReceiver,
                BleService.createActionFilter());
    }

    // Need device nonnull, otherwise crash
    public int rssi;

    public final boolean connect()
    {
        // Each early check sets errorMessage and returns false before state changes.
        if(this.address == null)
        {
            errorMessage = "unspecified address, skip.";
            DebugLog.error(TAG, errorMessage);
            return false;
        }

        if(this.bleService == null
        || !this.bleService.isEnabled())
        {
            errorMessage = "BLE service is null or adapter is not enabled, skip.";
            DebugLog.error(TAG, errorMessage);
            return false;
        }

        if(this.state != 0)
        {
            errorMessage = "Bluetooth is not idle...";
            DebugLog.error(TAG, errorMessage);
            return false;
        }

        // State 1 and lastStateTime are set before the request is made, so broadcasts arriving
        // during the request find state 1 and the CONN timing counts from here.
        this.state = 1;
        this.notifyState(1, "正在连接中");
        this.lastStateTime = System.currentTimeMillis();

        if(!this.bleService.connect(this.address, this.connectMode))
        {
            errorMessage = "Failed to initialize the connection: " + this.connectionId;
            DebugLog.error(TAG, errorMessage);
            // The request never started, so state returns to idle and connect() may be called
            // again.
            this.state = 0;
            this.notifyState(0, "无法发起连接请求");
            return false;
        }

        if(DebugLog.isEnabled())
        {
            DebugLog.info(TAG, "Creating a new connection: " + this.connectionId);
        }

        // Waits until the connection is ready or timeout is reached.
        synchronized (this.connectLock)
        {
            try
            {
                DebugLog.info(TAG, Build.MODEL);

                // The single wait lasts up to 10 s. Moving to 2 or 3 notifies nobody; only
                // disconnection, a failed TX request or the notification result can end it early.
                this.connectLock.wait(connectTimeoutMs);
            }
            catch (Exception e)
            {
                // Reached only when wait throws, e.g. InterruptedException; an ordinary timeout
                // returns normally and falls through to the state checks.
                DebugLog.warning(
                    TAG,
                    "Connection " + this.connectionId
                    + " timeout when waiting for UART to be ready, address: "
                    + this.address);
            }
        }

        if(DebugLog.isEnabled())
        {
            DebugLog.info(TAG, "Finish waiting for connection, state: " + this.state);
        }

        // Checks connection state.
        try
        {
            // State 6 means the disconnected broadcast came during the wait and already set it.
            if(this.state == 6)
            {
                return false;
            }
            // No broadcast moved the state. disconnect runs before state becomes 6 because
            // disconnect does nothing once state is 6.
            if(this.state == 1)
            {
                // 连接超时
                disconnect(0);
                this.state = 6;
                this.notifyState(6, "建立连接超时");
                return false;
            }

            // Discovery or TX enabling never finished. State 6 follows only when the disconnected
            // broadcast arrives.
            if(this.state == 2)
            {
                // Discover超时
                this.state = 5;
                this.notifyState(5, "Discover超时,正在断开连接");
                disconnect(0);
                return false;
            }

            if(this.state == 3)
            {
                // Enable超时
                this.state = 5;
                this.notifyState(5, "Enable超时,正在断开连接");
                disconnect(0);
                return false;
            }

            // Only state 4, which is set when the TX notification is confirmed enabled, yields
            // true.
            if(this.state == 4)
            {
                return true;
            }

            // Reached for states 0 and 5.
            DebugLog.warning(TAG, "Unhandled state when connecting: " + this.state);
            return false;
        }
        catch (Exception e)
        {
            DebugLog.warning(TAG, "Exception when connecting (ignored): " + e.getMessage());
            return false;
        }
    }

    /**
     * Does nothing when state is 6. Otherwise it sets 5 and asks the service to disconnect,
     * without waiting; state reaches 6 only through the disconnected broadcast. A service
     * exception is logged and leaves state at 5.
     */
    public final void disconnect(long timeoutMs)
    {
        if(this.state == 6)
        {
            if(DebugLog.isEnabled())
            {
                DebugLog.debugVarargs(
                    TAG,
                    "Connection " + this.connectionId,
                    " already disconnected, do nothing.");
            }
            return;
        }

        DebugLog.info(TAG, "Trying to disconnect...");
        try
        {
            this.state = 5;
            this.notifyState(5, "正在断开连接");
            this.bleService.disconnect(this.address);
        }
        catch (Exception e)
        {
            DebugLog.error(TAG, "Exception when disconnecting (ignored): " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Forces state 6 without asking the service to disconnect, then unregisters the receiver. Call
     * it once: Android's unregisterReceiver throws IllegalArgumentException for a receiver that is
     * no longer registered.
     */
    public final void destroy()
    {
        if (this.state != 6)
        {
            this.state = 6;
            this.notifyState(6, "强制断开连接");
        }

        this.context.unregisterReceiver(this.stateReceiver);
    }

    // To write data to UART RX characteristic.
    protected final synchronized boolean writeRxCharacteristic(byte[] data)
    {
        // The method is synchronized on this connection, so concurrent callers write one at a
        // time, and the synchronized getState also blocks during a write's wait. Each failed step
        // below sets errorMessage and returns false without waiting.
        if (this.bleService == null)
        {
            DebugLog.warning(TAG, "BLE service not initialized when writeRXCharacteristic");
            return false;
        }

        // Retrieves service.
        GattServiceWrapper service =
            this.bleService.getService(this.address, this.serviceUuid);

        if (service == null)
        {
            errorMessage = "Rx service not found in writeRXCharacteristic!";
            return false;
        }

        // Retrieves characteristic.
        CharacteristicHolder characteristic = service.getCharacteristic(this.rxUuid);

        if (characteristic == null)
        {
            errorMessage = "Rx charateristic not found in writeRXCharacteristic!";
            return false;
        }

        if (!characteristic.setValue(data))
        {
            errorMessage = "Fail to set RxChar value.";
            return false;
        }

        if(!this.bleService.queueWrite(this.address, characteristic, ""))
        {
            errorMessage = "Fail to write RxChar Characteristic.";
            return false;
        }

        synchronized (this.writeLock)
        {
            try
            {
                // Waits up to 500 ms for the characteristic_write broadcast. true is returned
                // either way, so a missing confirmation only delays the caller.
                this.writeLock.wait(writeTimeoutMs);
            }
            catch (Exception ignore)
            {
            }
        }

        return true;
    }

    /**
     * Called from stateReceiver after services are discovered. The result only says whether the
     * request was queued; whether notifications were actually enabled arrives later as the
     * characteristic_notification broadcast.
     */
    final synchronized boolean enableTxNotification()
    {
        if (this.bleService == null) {
            DebugLog.warning(TAG, "BLE service not initialized when enableTXNotification");
            return false;
        }

        // Retrieves service.
        GattServiceWrapper service =
            this.bleService.getService(this.address, this.serviceUuid);
        if (service == null) {
            errorMessage = "Rx service not found in enableTXNotification!";
            return false;
        }

        // Retrieves characteristic.
        CharacteristicHolder characteristic = service.getCharacteristic(this.txUuid);
        if (characteristic == null) {
            errorMessage = "Tx charateristic not found!";
            return false;
        }

        return this.bleService.queueNotification(this.address, characteristic);
    }

    /**
     * Called by stateReceiver for each non-empty characteristic_changed payload; the receiver is
     * registered without a Handler, so this runs on the main thread.
     */
    public abstract void onDataReceived(byte[] data);

    private final BroadcastReceiver stateReceiver = new BroadcastReceiver()
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            Bundle b = intent.getExtras();
            // All connections receive each broadcast, so those for another address are ignored
            // here.
            if(!BleGattConnection.this.address.equals(b.getString("ADDRESS")))
            {
                return;
            }

            String action = intent.getAction();
            if (action.equals("com.sellaren.ulocksdk.core.ble.gatt_connected"))
            {
                // BLE connected, and waiting for service discovery.
                BleGattConnection.this.state = 2;
                if(DebugLog.isEnabled())
                {
                    DebugLog.debugVarargs(
                        TAG,
                        "Connection " + BleGattConnection.this.connectionId,
                        " connected to GATT server: ",
                        BleGattConnection.this.address);
                }

                // Connect mode 2 also sets LockConfigManager options as soon as GATT connects.
                if (BleGattConnection.this.connectMode == 2)
                {
                    LockConfigManager.getInstance().setOptions(true, false);
                }

                recordTiming("CONN");

                BleGattConnection.this.notifyState(2, "已建立连接,正在尝试Discover");

                return;
            }
            else if (action.equals("com.sellaren.ulocksdk.core.ble.gatt_disconnected"))
            {
                // The STATUS extra is logged and recorded in the timeline as the DISC entry.
                int gattStatus = b.getInt("STATUS");

                BleGattConnection.this.state = 6;

                if(DebugLog.isEnabled())
                {
                    DebugLog.debugVarargs(
                        TAG,
                        "Connection " + BleGattConnection.this.connectionId,
                        " disconnected from GATT server: ",
                        BleGattConnection.this.address,
                        ", status: "
                        + gattStatus);
                }

                timeline.append("DISC:")
                        .append(gattStatus)
                        .append(";");

                BleGattConnection.this.notifyState(6, "已断开连接,状态码:" + gattStatus);

                // Connection might be timeout, never mind.
                synchronized (BleGattConnection.this.connectLock)
                {
                    BleGattConnection.this.connectLock.notify();
                }

                // Disconnection might be timeout, never mind.
                synchronized (BleGattConnection.this.disconnectLock)
                {
                    BleGattConnection.this.disconnectLock.notify();
                }

                return;
            }
            else if(action.equals("com.sellaren.ulocksdk.core.ble.service_discovered"))
            {
                // Need to enable UART notification.
                BleGattConnection.this.state = 3;

                if (DebugLog.isEnabled())
                {
                    DebugLog.debugVarargs(
                        TAG,
                        "Connection " + BleGattConnection.this.connectionId,
                        " GATT services discovered.");
                }

                recordTiming("SERV");

                BleGattConnection.this.notifyState(3, "Discover成功,正在尝试Enable TX");

                // If the request cannot be queued, state stays 3 and connect() is woken at once,
                // which then disconnects as an Enable timeout.
                boolean isTxEnabled = BleGattConnection.this.enableTxNotification();

                if(DebugLog.isEnabled())
                {
                    DebugLog.debugVarargs(
                        TAG,
                        "Connection " + BleGattConnection.this.connectionId,
                        " Enables TX Notification..: " + isTxEnabled);
                }

                if(!isTxEnabled)
                {
                    DebugLog.error(TAG, BleGattConnection.this.errorMessage);
                    // To release the connecting lock.
                    synchronized (BleGattConnection.this.connectLock)
                    {
                        BleGattConnection.this.connectLock.notify();
                    }
                }

                return;
            }
            else if(action.equals("com.sellaren.ulocksdk.core.ble.characteristic_notification"))
            {
                // A false VALUE leaves state at 3 but still wakes connect(), which then
                // disconnects as an Enable timeout.
                boolean txNotificationEnabled = b.getBoolean("VALUE");

                if(DebugLog.isEnabled())
                {
                    DebugLog.info(
                        TAG,
                        "TX notification enabled? " + txNotificationEnabled);
                }

                if(txNotificationEnabled)
                {
                    // Ready to communicate.
                    BleGattConnection.this.state = 4;

                    if(DebugLog.isEnabled())
                    {
                        DebugLog.debugVarargs(
                            TAG,
                            "Connection " + BleGattConnection.this.connectionId,
                            " onDescriptorWrite, GATT services are ready.");
                    }

                    recordTiming("TXNE");

                    BleGattConnection.this.notifyState(4, "已准备好发送数据");
                }

                // Releases the connection lock.
                synchronized (BleGattConnection.this.connectLock)
                {
                    BleGattConnection.this.connectLock.notify();
                }
                return;
            }
            else if(action.equals("com.sellaren.ulocksdk.core.ble.characteristic_write"))
            {
                if (DebugLog.isEnabled())
                {
                    DebugLog.debugVarargs(
                        TAG,
                        "Connection " + BleGattConnection.this.connectionId,
                        " onCharacteristicWrite, finish sending data.");
                }

                // Wakes one writer waiting in writeRxCharacteristic.
                synchronized (BleGattConnection.this.writeLock)
                {
                    try
                    {
                        BleGattConnection.this.writeLock.notify();
                    } catch (Exception ignore)
                    {
                    }
                }
                return;
            }
            else if(action.equals("com.sellaren.ulocksdk.core.ble.characteristic_changed"))
            {
                // Payloads that are missing or empty are dropped.
                byte[] data = b.getByteArray("VALUE");

                // RX characteristic has been changed.
                if(data != null
                && data.length > 0)
                {
                    onDataReceived(data);
                }
            }
        }
    };

    public synchronized int getState()
    {
        return this.state;
    }

    public final synchronized long getConnectionId()
    {
        return this.connectionId;
    }

    /**
     * Only code reaches the cached device; nothing happens when the device is null, a null code
     * changes nothing, and any exception is swallowed.
     */
    final void notifyState(Integer code, String message) {
        try
        {
            if(this.device == null)
            {
                return;
            }

            if(code != null)
            {
                this.device.setState(code);
            }

            synchronized (callbackLock)
            {
            }
        }
        catch (Exception e)
        {
        }
    }

    private void recordTiming(String stage)
    {
        // Example: connect() starting at 1000 and the connected broadcast at 1350 append
        // "CONN:350;". lastStateTime then becomes 1350, so services found at 1470 append
        // "SERV:120;".
        long now = System.currentTimeMillis();
        long delta = now - this.lastStateTime;

        timeline.append(stage)
                .append(":")
                .append(delta)
                .append(";");

        this.lastStateTime = now;
    }
}
