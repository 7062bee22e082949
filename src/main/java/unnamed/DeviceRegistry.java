package unnamed;

import com.sellaren.ulocksdk.device.ActivatedDevice;
import com.sellaren.ulocksdk.device.ActivatedLock;
import com.sellaren.ulocksdk.device.Gateway;
import com.sellaren.ulocksdk.device.UnactivatedDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is a singleton device container.
 */
public final class DeviceRegistry {

    /**
     * deviceLock guards both activated maps together, so a name's wrapper in activatedDevices and
     * its handle in activeDeviceHandles are always written and read under the same monitor.
     */
    private final Object deviceLock = new Object();    //used to lock activatedDevices and activeDeviceHandles

    private static DeviceRegistry instance = null;
    //list to save the active devices.
    private final Map<String, Object> activatedDevices = new HashMap<String, Object>();
    private final Map<String, Object> activeDeviceHandles = new HashMap<String, Object>();

    /**
     * These fields are public, so any code touching unactivatedDevices or unactivatedSources must
     * hold unactivatedLock to keep the two maps in step.
     */
    public final Object unactivatedLock = new Object();    //used to lock unactivatedDevices and unactivatedSources
    //list to save the device scanned out.
    public final Map<String, Object> unactivatedDevices = new HashMap<String, Object>();
    public final Map<String, Object> unactivatedSources = new HashMap<String, Object>();

    public static synchronized DeviceRegistry getInstance() {
        if (instance == null) {
            instance = new DeviceRegistry();
        }
        return instance;
    }

    private DeviceRegistry() {
    }


    /**
     * Generate activated lock by lock code and lock name.
     */
    public final ActivatedDevice activate(String deviceName, String lockCode) {
        // Returns null without registering anything when the lock code fails to parse, belongs to
        // another lock name, lacks a broadcast id or key, or has an unsupported type. deviceName
        // must not be null.
        LockPayload params;
        BleLockDevice bleLockDevice = null;
        try {
            params = new LockPayload(lockCode);
        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder("Wrong lock code with exception: ").append(e.getMessage());
            return null;
        }

        // The code must name this exact device; a mismatch is rejected rather than registered
        // under the wrong name.
        if (!deviceName.equals(params.lockName)) {
            return null;
        }

        if (params.broadcastId == null) {
            return null;
        }

        if (params.key == null) {
            return null;
        }
        // Type 1 builds a syncable lock, 2 an SDK-key lock, 3 a timed lock (needs both start and
        // end time), and 4 a GatewayDevice.
        switch (params.lockType) {
            case 1: {
                bleLockDevice = new SyncableDevice(params.lockName.getBytes(), params.broadcastId, params.key, params.ownerId);
                break;
            }
            case 2: {
                bleLockDevice = new SdkKeyDevice(params.lockName.getBytes(), params.broadcastId, params.ownerId, 1,
                        2, "SDK", params.key);
                break;
            }
            case 3: {
                if (params.startTime == null) {
                    return null;
                }
                if (params.endTime == null) {
                    return null;
                }
                bleLockDevice = new TimedDevice(params.lockName.getBytes(), params.broadcastId, params.ownerId, 2,
                        "SDK", params.key, params.random, params.startTime, params.endTime);
                break;
            }
            case 4: {
                bleLockDevice = new GatewayDevice(params.lockName.getBytes(), params.broadcastId, params.key, params.ownerId);
                break;
            }
            default:
                return null; //unsupported lock type
        }

        //create the contain according to lock object type
        if (bleLockDevice instanceof AbstractDevice) {
            ActivatedLock activatedLock = new ActivatedLock();
            // Activating the same name again replaces both the earlier wrapper and the earlier
            // handle.
            synchronized (deviceLock) {
                activatedDevices.put(deviceName, activatedLock);
                activeDeviceHandles.put(deviceName, bleLockDevice);
            }
            return activatedLock;
        } else {
            Gateway gw = new Gateway();
            synchronized (deviceLock) {
                activatedDevices.put(deviceName, gw);
                activeDeviceHandles.put(deviceName, bleLockDevice);
            }
            return gw;
        }
    }

    /**
     * Generate activated device from a gateway or syncable lock.
     */
    public static ActivatedDevice toActivatedDevice(BleLockDevice bleLockDevice) {
        // Only gateways and syncable locks are re-encoded into a lock code; any other type yields
        // null.
        if ((bleLockDevice instanceof GatewayDevice) || (bleLockDevice instanceof SyncableDevice)) {
            String code = LockPayload.encodeLock(bleLockDevice);
            return ActivatedDevice.createInstance(bleLockDevice.getNameText(), code);
        }

        return null;
    }

    /**
     * Generate an un-activated lock object.
     */
    public final UnactivatedDevice addUnactivatedDevice(ScannedDevice lockSource) {
        if (lockSource == null) {
            return null;
        }

        //register or override the saved class
        synchronized (unactivatedLock) {
            //add the passive activator to source list
            unactivatedSources.put(lockSource.getNameText(), lockSource);
            // If the wrapper cannot be built, the source added above is removed again, so both
            // maps always hold the same names.
            try {
                //add the passive activator to the list
                UnactivatedDevice unactivatedLock = new UnactivatedDevice(lockSource.getNameText());
                unactivatedDevices.put(lockSource.getNameText(), unactivatedLock);
                return unactivatedLock;
            } catch (Exception e) {
                //remove from source list
                unactivatedSources.remove(lockSource.getNameText());
                return null;
            }
        }
    }

    /**
     * Find the activated device registered for the given device.
     */
    public final Object findLockFor(Object device) {
        // Only CachedDevice instances are looked up, by their name text; any other object yields
        // null.
        if (!(device instanceof CachedDevice)) {
            return null;
        }
        CachedDevice cachedDevice = (CachedDevice) device;
        //get the activated device
        synchronized (deviceLock) {
            return activatedDevices.get(cachedDevice.getNameText());
        }
    }

    /**
     * Find the underlying device object of an activated or unactivated device.
     */
    public final Object lookupDevice(Object lock) {
        // An activated device resolves to its BleLockDevice handle and an unactivated one to its
        // ScannedDevice source; anything else yields null.
        if (lock instanceof ActivatedDevice) {
            //get the activeDeviceHandle
            ActivatedDevice activeLock = (ActivatedDevice) lock;
            synchronized (deviceLock) {
                return activeDeviceHandles.get(activeLock.getName());
            }
        } else if (lock instanceof UnactivatedDevice) {
            //get the source
            UnactivatedDevice unactivatedLock = (UnactivatedDevice) lock;
            synchronized (this.unactivatedLock) {
                return unactivatedSources.get(unactivatedLock.getName());
            }
        }
        return null;
    }

    /**
     * Generate unactivated lock according to scan result of device.
     */
    public final List<UnactivatedDevice> refreshUnactivatedDevices() {
        List<UnactivatedDevice> unactivatedLockList = new ArrayList<UnactivatedDevice>();

        //get device scan result
        DeviceManager deviceManager = DeviceManager.getInstance();
        List<ScannedDevice> lockSources = deviceManager.getActiveScanResults();
        // Both maps are rebuilt from scratch, so devices missing from this scan drop out. If two
        // results share a name, the maps keep the last one, but the returned list holds a wrapper
        // for each.
        synchronized (unactivatedLock) {
            //restart the the list
            unactivatedDevices.clear();
            unactivatedSources.clear();
            //add the list by looping
            for (ScannedDevice lockSource : lockSources) {
                //add to the list and record the device
                unactivatedSources.put(lockSource.getNameText(), lockSource);
                try {
                    UnactivatedDevice unactivatedLock = new UnactivatedDevice(lockSource.getNameText());
                    unactivatedDevices.put(lockSource.getNameText(), unactivatedLock);
                    unactivatedLockList.add(unactivatedLock);
                } catch (Exception e) {
                    // A result whose wrapper fails is dropped from the sources and left out of the
                    // returned list.
                    unactivatedSources.remove(lockSource.getNameText());
                }
            }
        }
        return unactivatedLockList;
    }
}
