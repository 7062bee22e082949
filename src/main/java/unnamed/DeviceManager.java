package unnamed;

import android.content.Context;

import com.sellaren.ulocksdk.util.ByteTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Central manager of the devices.
 */
public class DeviceManager {

    /**
     * TAG for debug purpose.
     */
    private static final String TAG = DeviceManager.class.getSimpleName();

    /**
     * Unique instance of the DeviceManager.
     */
    private static DeviceManager instance = new DeviceManager();

    /**
     * Data structure for all the locks.
     */
    private LinkedList<AbstractDevice> locks = new LinkedList<AbstractDevice>();

    /**
     * Data structure for all the locks that wait to be accepted.
     */
    private LinkedList<AbstractDevice> pendingLocks = new LinkedList<AbstractDevice>();

    /**
     * Data structure for all the recently scanned devices.
     */
    private LinkedList<ScannedDevice> activeScanResults = new LinkedList<ScannedDevice>();

    /**
     * Data structure for all the gateways.
     */
    public LinkedList<GatewayDevice> gateways = new LinkedList<GatewayDevice>();

    /**
     * Locks that have the valid broadcast id.
     */
    private HashMap<String, AbstractDevice> locksByBroadcastId = new HashMap<String, AbstractDevice>();

    /**
     * Pending locks, with broadcast id as key.
     */
    private HashMap<String, AbstractDevice> pendingByBroadcastId = new HashMap<String, AbstractDevice>();

    /**
     * Avoid other threads to invoke as listener while it is being setup.
     */
    public static Object listenerLock = new Object();

    /**
     * Listener used to report new scan results.
     */
    public static ResponseCallback deviceListener;

    /**
     * All recently scanned devices.
     */
    public HashMap<String, ScannedDevice> scanResults = new HashMap<String, ScannedDevice>();

    /**
     * Gateways, with broadcast id as key.
     */
    private HashMap<String, GatewayDevice> gatewaysByBroadcastId = new HashMap<String, GatewayDevice>();

    /**
     * Name keys cover open locks, pending locks and gateways together, so a later group with the
     * same name overwrites an earlier one. In setDevices gateways are added last.
     * isLockBroadcastValid and addUnreportedDevice look devices up here.
     */
    private HashMap<String, BleLockDevice> devicesByName = new HashMap<String, BleLockDevice>();

    /**
     * Static and separate from the instance monitor, so the handler can be swapped without waiting
     * for a device update to finish.
     */
    private static Object handlerLock = new Object();

    private static ResultListener abnormalLockHandler;

    public static void setAbnormalLockHandler(ResultListener listener) {
        synchronized (handlerLock) {
            abnormalLockHandler = listener;
        }
    }

    /**
     * Hide the constructor to ensure only one instance.
     */
    private DeviceManager() {
    }

    /**
     * Get the unique instance of DeviceManager.
     */
    public static DeviceManager getInstance() {
        return instance;
    }

    /**
     * Set all the deices manually.
     *
     * @param openLocks
     *            All the devices that are not pending.
     * @param pending
     *            Locks that are pending.
     */
    public final synchronized void setDevices(Context context,
                                        List<AbstractDevice> openLocks, List<AbstractDevice> pending,
                                        List<GatewayDevice> gatewayList, boolean replacingDeviceConfig) {
        // Rebuild order matters. The base groups go in first, then unreported devices are merged
        // over them, and only then are cached RSSI, configurations and the task list built from
        // the final set. All of it runs under the instance monitor, so the synchronized readers
        // never see a half-filled set. Every list argument must be non-null.
        DebugLog.info(TAG, "Setting devices, all caches will be cleared firstly...");

        // Clean the old data.
        devicesByName.clear();
        locks.clear();
        locksByBroadcastId.clear();

        // Populate locks.
        if (openLocks.size() > 0) {
            // Null entries are skipped. Duplicate broadcast ids keep both list entries, but only
            // the last one stays in the map.
            for (AbstractDevice lock : openLocks) {
                if (lock == null)
                    continue;
                locks.add(lock);

                String broadcastCodeStr = ByteTools.bytesToHexString(lock
                        .getBroadcastId());
                locksByBroadcastId.put(broadcastCodeStr, lock);

                // Open locks are keyed by getNameText, which gives "-" when name bytes are
                // missing.
                String deviceName = lock.getNameText();
                devicesByName.put(deviceName, lock);
            }
        }

        pendingLocks.clear();
        pendingByBroadcastId.clear();

        if (pending.size() > 0) {
            for (AbstractDevice pendingLock : pending) {
                if (pendingLock == null)
                    continue;

                pendingLocks.add(pendingLock);

                String broadcastCodeStr = ByteTools.bytesToHexString(pendingLock
                        .getBroadcastId());
                pendingByBroadcastId.put(broadcastCodeStr, pendingLock);

                String deviceName = new String(pendingLock.getNameBytes());
                devicesByName.put(deviceName, pendingLock);
            }
        }

        // Populate gateways.
        gateways.clear();
        gatewaysByBroadcastId.clear();

        if (gatewayList.size() > 0) {
            for (GatewayDevice gateway : gatewayList) {
                if (gateway == null)
                    continue;

                gateways.add(gateway);

                String broadcastCodeStr = ByteTools.bytesToHexString(gateway
                        .getBroadcastId());
                gatewaysByBroadcastId.put(broadcastCodeStr, gateway);

                String deviceName = new String(gateway.getNameBytes());
                devicesByName.put(deviceName, gateway);
            }
        }

        DebugLog.info(TAG, "Adding unreported locks...");
        // init must run before the unreported list is read. setInitialized is set only after every
        // entry has been merged.
        UnreportedDeviceManager.getInstance().init(context);
        List<BleLockDevice> unreportedDevices = UnreportedDeviceManager
                .getInstance().getUnreportedDevices();
        if (unreportedDevices.size() > 0) {
            for (BleLockDevice device : unreportedDevices) {
                // Each merge may replace a server device of the same name when the unreported one
                // has a newer timestamp.
                addUnreportedDevice(device, false);
            }
        }
        UnreportedDeviceManager.getInstance().setInitialized(true);

        DebugLog.info(TAG, "Initialize device signals...");
        // Built after the merge so that unreported devices also receive cached records.
        List<BleLockDevice> toBeInitialized = new ArrayList<BleLockDevice>();
        toBeInitialized.addAll(locks);
        toBeInitialized.addAll(pendingLocks);
        toBeInitialized.addAll(gateways);
        RssiCache.getInstance().applyCachedRecords(toBeInitialized);

        DebugLog.info(TAG,
                "Calling ULockConfigurationManager to load configurations...");
        LockConfigManager.getInstance().loadConfigurations(context);

        DebugLog.info(TAG,
                "Calling DeviceTaskManager to construct LockTaskList...");
        TaskManager.getInstance().buildTaskList();

        System.currentTimeMillis();
    }

    /**
     * Add an unreported device.
     */
    private synchronized void addUnreportedDevice(BleLockDevice device,
                                                  boolean detectDeviceType) {
        // Check parameters.
        boolean isGateway = device instanceof GatewayDevice;
        boolean isLock = device instanceof SyncableDevice;
        // Only gateways and SyncableDevice instances are indexed; anything else is logged and
        // dropped.
        if (!isGateway && !isLock) {
            DebugLog.error(TAG, "Not support to add unreported device: "
                    + device.getClass().getSimpleName());
            return;
        }

        DebugLog.info(TAG,
                "Adding unreported device, this should only be called by UnreportedDeviceManager...");
        String deviceName = new String(device.getNameBytes());
        String broadcastCodeStr = ByteTools.bytesToHexString(device
                .getBroadcastId());

        // Check if the unreported device is newer.
        BleLockDevice olderDevice = devicesByName.get(deviceName);
        // A tie keeps the existing device, so an unreported copy wins only when its timestamp is
        // strictly newer.
        if (olderDevice != null) {
            if (olderDevice.getActivatedTime() >= device.getActivatedTime()) {
                DebugLog.info(TAG,
                        "The device from server is newer than the unreported device, do nothing: "
                                + deviceName);
                return;
            }

            // The old entry is removed under its own broadcast id, which may differ from the
            // replacement's.
            String olderCodeStr = ByteTools.bytesToHexString(olderDevice
                    .getBroadcastId());
            DebugLog.info(TAG,
                    "The old device is replaced by an unreported device: "
                            + deviceName);

            // Remove the older device from the list of its type.
            if (olderDevice instanceof SyncableDevice) {
                // The open-lock and gateway groups are cleaned here, the pending group just below;
                // the name entry is overwritten further down.
                locks.remove(olderDevice);
                locksByBroadcastId.remove(olderCodeStr);
            } else if (olderDevice instanceof GatewayDevice) {
                gateways.remove(olderDevice);
                gatewaysByBroadcastId.remove(olderCodeStr);
            }
            // A pending lock of that name leaves the pending group as well.
            if (pendingLocks.remove(olderDevice)) {
                pendingByBroadcastId.remove(olderCodeStr);
            }
        }

        if (device instanceof SyncableDevice) {
            DebugLog.info(TAG, "The unreported device is a new lock: "
                    + deviceName);
            locks.add((SyncableDevice) device);
            locksByBroadcastId.put(broadcastCodeStr, (SyncableDevice) device);
        } else if (device instanceof GatewayDevice) {
            DebugLog.info(TAG, "The unreported device is a new gateway: "
                    + deviceName);
            gateways.add((GatewayDevice) device);
            gatewaysByBroadcastId.put(broadcastCodeStr, (GatewayDevice) device);
        }

        devicesByName.put(deviceName, device);
    }

    /**
     * Remove an unreported device.
     */
    public final synchronized void removeUnreportedDevice(BleLockDevice device) {
        DebugLog.info(TAG,
                "Removing unreported device, this should only be called by UnreportedDeviceManager...");

        String deviceName = new String(device.getNameBytes());
        String broadcastCodeStr = ByteTools.bytesToHexString(device
                .getBroadcastId());

        // Map entries are dropped only while they hold this device, so a device that replaced it
        // under the same id or name stays found.
        if (device instanceof SyncableDevice) {
            locks.remove(device);
            if (locksByBroadcastId.get(broadcastCodeStr) == device)
                locksByBroadcastId.remove(broadcastCodeStr);
        } else if (device instanceof GatewayDevice) {
            gateways.remove(device);
            if (gatewaysByBroadcastId.get(broadcastCodeStr) == device)
                gatewaysByBroadcastId.remove(broadcastCodeStr);
        }

        if (devicesByName.get(deviceName) == device)
            devicesByName.remove(deviceName);

        DebugLog.info(TAG,
                "Calling DeviceTaskManager to construct LockTaskList...");
        // The task list is rebuilt only after all lists and maps have been updated.
        TaskManager.getInstance().buildTaskList();
    }

    /**
     * Check the advertisement data against the known device of the same name.
     *
     * @return true if the broadcast id matches or no devices are set, false
     *         otherwise.
     */
    public final synchronized boolean isLockBroadcastValid(Context context,
                                                      AdvertisementData deviceData) {
        if (deviceData == null) {
            return false;
        }

        // With no devices loaded there is nothing to compare against, so every advertisement
        // passes.
        if (devicesByName.size() == 0) {
            return true;
        }

        String broadcastCode = ByteTools
                .bytesToHexString(deviceData.advertisedPayload);

        String deviceName = new String(deviceData.vendorData);

        if (DebugLog.isEnabled()) {
            DebugLog.debug(TAG,
                    "GetValidLockByUartDeviceInfo, device broadcast code: "
                            + broadcastCode);
        }

        if (DebugLog.isEnabled()) {
            DebugLog.debug(TAG, "GetValidLockByUartDeviceInfo, device name: "
                    + deviceName);
        }

        // Lookup is by name. The broadcast id is then compared as hex strings, which amounts to
        // byte-for-byte equality.
        BleLockDevice result = devicesByName.get(deviceName);

        if (result == null) {
            return false;
        }

        // A device already marked wrongCode is rejected without calling the handler again.
        if (result.wrongCode) {
            return false;
        }

        String currBroadcastCode = ByteTools.bytesToHexString(result
                .getBroadcastId());

        if (!broadcastCode.equals(currBroadcastCode)) { // The broadcast code has been changed.
            if (DebugLog.isEnabled()) {
                DebugLog.info(TAG, "BroadcastId is different, lock has been changed: " + deviceName);
            }
            // Marking happens before the handler runs, so the handler sees the device already
            // flagged.
            result.markWrongCode(context, true);

            try {
                // The handler runs while both this manager's monitor and handlerLock are held. Its
                // exceptions are swallowed, so the check still returns false.
                synchronized (handlerLock) {
                    if (DebugLog.isEnabled()) {
                        DebugLog.info(TAG,
                                "Calling abnormalLockFoundHandler: "
                                        + abnormalLockHandler);
                    }
                    if (abnormalLockHandler != null) {
                        abnormalLockHandler.onResult(result);
                    }
                }
            } catch (Exception e) {
                // Ignore exceptions.
            }

            return false;
        }

        return true;
    }

    /**
     * Get valid lock by advertisement data, i.e. the lock whose broadcast id
     * and name are the same as the advertisement.
     *
     * @param deviceInfo
     *            Advertisement data used as search index.
     * @return the lock is valid, return null if no match.
     */
    public final synchronized AbstractDevice getValidLockByUartDeviceInfo(
            AdvertisementData deviceInfo) {
        if (deviceInfo == null) {
            return null;
        }

        // Only open locks are searched; pending locks go through
        // getToBeAcceptedLockByUartDeviceInfo.
        if (locksByBroadcastId.size() == 0) {
            return null;
        }

        String broadcastCode = ByteTools.bytesToHexString(deviceInfo.advertisedPayload);
        String deviceName = new String(deviceInfo.vendorData);

        if (DebugLog.isEnabled()) {
            DebugLog.debug(TAG, "GetValidLockByUartDeviceInfo, device broadcast code: " + broadcastCode);
        }

        if (DebugLog.isEnabled()) {
            DebugLog.debug(TAG, "GetValidLockByUartDeviceInfo, device name: " + deviceName);
        }

        AbstractDevice result = locksByBroadcastId.get(broadcastCode);
        if (result == null) {
            return null;
        }

        // Both broadcast id and name must match; a known id with a different name gives null.
        if (deviceName.equals(result.getNameText())) {
            return result;
        } else {
            return null;
        }
    }

    /**
     * Get to-be-accepted lock by advertisement data, i.e. the locks that
     * haven't been accepted yet.
     *
     * @param deviceInfo
     *            Advertisement data used as search index.
     * @return the lock exists in local cache, return null otherwise.
     */
    public final synchronized AbstractDevice getToBeAcceptedLockByUartDeviceInfo(
            AdvertisementData deviceInfo) {
        if (deviceInfo == null) {
            return null;
        }

        if (pendingByBroadcastId.size() == 0) {
            return null;
        }

        String broadcastCode = ByteTools
                .bytesToHexString(deviceInfo.advertisedPayload);

        String deviceName = new String(deviceInfo.vendorData);

        if (DebugLog.isEnabled()) {
            DebugLog.info(TAG,
                    "GetToBeAcceptedLockByUartDeviceInfo, device broadcast code: "
                            + broadcastCode);
        }

        if (DebugLog.isEnabled()) {
            DebugLog.info(TAG,
                    "GetToBeAcceptedLockByUartDeviceInfo, device name: "
                            + deviceName);
        }

        // Same two-key match as for open locks, applied to the pending group.
        AbstractDevice result = pendingByBroadcastId.get(broadcastCode);

        if (result == null) {
            return null;
        }

        if (deviceName.equals(result.getNameText())) {
            return result;
        } else {
            return null;
        }
    }

    /**
     * Get gateway by the broadcast id.
     *
     * @param broadcastId
     *            Advertisement data used as search index.
     * @return the gateway exists in local cache, return null otherwise.
     */
    public final synchronized GatewayDevice getGatewayByBroadcastId(byte[] broadcastId) {
        if (broadcastId == null) {
            return null;
        }

        if (gatewaysByBroadcastId.size() == 0) {
            return null;
        }

        // Keys are the hex form of the id, matching how setDevices stored them.
        String broadcastCodeStr = ByteTools.bytesToHexString(broadcastId);

        if (DebugLog.isEnabled()) {
            DebugLog.info(TAG,
                    "getGatewayByBroadcastId, broadcast code: "
                            + broadcastCodeStr);
        }

        GatewayDevice result = gatewaysByBroadcastId.get(broadcastCodeStr);

        if (result == null) {
            return null;
        }

        if (DebugLog.isEnabled()) {
            DebugLog.info(TAG, "getGatewayByBroadcastId, gateway name: "
                    + result.getNameText());
        }

        return result;
    }

    /**
     * Set the listener for new scan results.
     *
     * @param listener
     *            Listener for the result.
     */
    public static void setDeviceListener(ResponseCallback listener) {
        synchronized (listenerLock) {
            deviceListener = listener;
        }
    }

    /**
     * Get the scan results of active devices.
     */
    public final List<ScannedDevice> getActiveScanResults() {
        // Not instance-synchronized; it uses the scanResults and activeScanResults monitors
        // instead.
        LinkedList<ScannedDevice> result = new LinkedList<ScannedDevice>();

        synchronized (scanResults) {
            if (scanResults.size() == 0) {
                return result;
            }

            // Entries older than the response timeout are pruned from scanResults itself. Example:
            // a 32000 ms timeout at time 100000 gives a cutoff of 68000, so a result stamped 67999
            // is removed.
            long criticalTs = System.currentTimeMillis()
                    - DeviceConfig.getResponseTimeoutMs();
            Iterator<Map.Entry<String, ScannedDevice>> it = scanResults.entrySet()
                    .iterator();
            while (it.hasNext()) {
                ScannedDevice scanResult = it.next().getValue();
                if (scanResult == null) {
                    it.remove();
                    continue;
                }

                if (scanResult.getTimestamp() < criticalTs) {
                    it.remove();
                    continue;
                }

                result.add(scanResult);
            }
        }

        synchronized (activeScanResults) {
            activeScanResults.clear();
            activeScanResults.addAll(result);
        }

        // The local list is returned, so a later call leaves the list that callers hold as it was.
        return result;
    }

    /**
     * Add scan result to the dictionary.
     */
    public final void addScanResult(ScannedDevice scanResult) {
        ScannedDevice existingObj;
        synchronized (scanResults) {
            // Keyed by name text, which for ScannedDevice is the broadcast code. A repeat sighting
            // replaces the entry.
            existingObj = scanResults.put(scanResult.getNameText(), scanResult);
        }

        // The listener is told only about names not already present, and it runs outside the
        // scanResults lock.
        if (existingObj == null) {
            try {
                synchronized (listenerLock) {
                    if (deviceListener != null) {
                        deviceListener.onMessage(scanResult);
                    }
                }
            } catch (Exception e) {
                // Even if the listener throws an exception, the discovery
                // process should not be halted.
            }
        }
    }

    /**
     * Get the locks managed by this manager.
     *
     * @return a list of locks
     */
    public final synchronized List<AbstractDevice> getLocks() {
        // Returns the internal list itself; setDevices and the unreported-device methods modify it
        // in place.
        return locks;
    }

    /**
     * Get the pending locks managed by this manager.
     *
     * @return a list of locks
     */
    public final synchronized List<AbstractDevice> getPendingLocks() {
        return pendingLocks;
    }

}
