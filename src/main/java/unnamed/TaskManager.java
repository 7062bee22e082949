/*
 * Schedules device tasks from a process-wide singleton. buildTaskList must run first to create one
 * DeviceTaskItem per known device, and setTask then attaches a task to a device's item. nextTask
 * hands tasks out, draining activation tasks before visiting the device items in round-robin
 * order. Items are looked up by the device's name text, and every instance method except isBusy
 * synchronizes on the manager.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class manage all tasks, including opening lock and activating lock.
 *
 *
 */
public class TaskManager {
    private static final String TAG = TaskManager.class.getSimpleName();
    private static TaskManager instance = new TaskManager();
    /**
     * Maps name text to item; it is filled together with taskList and replaced wholesale on each
     * rebuild.
     */
    private HashMap<String, DeviceTaskItem> deviceTasks = null;
    private ArrayList<DeviceTaskItem> taskList = null;
    /**
     * Position in taskList where the next nextTask scan starts; buildTaskList resets it to 0.
     */
    private int currentIndex = -1;
    /**
     * Activation tasks keyed by device name; the map is created lazily and emptied as nextTask
     * visits its entries.
     */
    private HashMap<String, DeviceTaskItem> activateTasks = null;
    /**
     * Reason for the most recent rejection in setTask.
     */
    private String lastMessage;
    private boolean constructed = false;
    private Object lock = new Object();

    private TaskManager() {

    }

    public static TaskManager getInstance() {
        return instance;
    }

    /**
     * Construct the current valid task list.
     * @return Return true if construct successfully.
     */
    public final synchronized boolean buildTaskList() {
        // Devices are gathered as locks, then pending locks, then gateways, and null entries are
        // skipped.
        ArrayList<CachedDevice> devices = new ArrayList<CachedDevice>();
        devices.addAll(DeviceManager.getInstance().getLocks());
        devices.addAll(DeviceManager.getInstance().getPendingLocks());
        devices.addAll(DeviceManager.getInstance().gateways);
        DebugLog.info(TAG, "Constructing device task list.");
        taskList = new ArrayList<DeviceTaskItem>(devices.size());
        HashMap<String, DeviceTaskItem> oldDeviceTasks = deviceTasks;
        deviceTasks = new HashMap<String, DeviceTaskItem>();
        for (CachedDevice device : devices) {
            if (device != null) {
                DeviceTaskItem oldItem = null;
                if (oldDeviceTasks != null) {
                    // A device whose name already had an item gets a copy of it bound to the new
                    // device object, so a pending task and its start time survive the rebuild.
                    oldItem = oldDeviceTasks.get(device.getNameText());
                }
                DeviceTaskItem item = null;
                if (oldItem != null) {
                    item = oldItem.copyForDevice(device);
                }
                if (item == null) {
                    item = new DeviceTaskItem(device);
                }
                taskList.add(item);
                // If two devices share a name, both items enter taskList, but the map keeps only
                // the later one.
                deviceTasks.put(device.getNameText(), item);
            }
        }
        currentIndex = 0;
        DebugLog.info(TAG, "Finish constructing device task list.");
        return true;
    }

    /**
     * Set the lock task for the device.
     * @param device The device needs a task.
     * @param task The given task.
     * @return Return true if task is added.
     */
    public final synchronized boolean setTask(Context context, CachedDevice device, BaseTask task) {
        if (device == null) {
            lastMessage = "You should specify a device when setting a task.";
            DebugLog.error(TAG, "You should specify a device when setting a task.");
            return false;
        }
        // Unlockable tasks are refused for devices reported as recently unlocked or recently
        // connected; other tasks skip these checks.
        if (task instanceof UnlockableTask && device instanceof AbstractDevice) {
            if (((AbstractDevice)device).isRecentlyUnlocked()) {
                lastMessage = "The device has been unlocked recently: " + device.describe();
                DebugLog.info(TAG, lastMessage);
                return false;
            }
            if (((AbstractDevice)device).isRecentlyConnected()) {
                lastMessage = "The device is configuring: " + device.describe();
                DebugLog.info(TAG, lastMessage);
                return false;
            }
        }
        if (deviceTasks == null || taskList == null) {
            lastMessage = "You should construct device TaskList before setting task.";
            DebugLog.warning(TAG, "You should construct device TaskList before setting task.");
            return false;
        }
        String name = device.getNameText();
        DeviceTaskItem item = deviceTasks.get(name);
        if (item == null) {
            lastMessage = "Cannot find the DeviceTaskItem for the device: " + name;
            DebugLog.warning(TAG, lastMessage);
            return false;
        }
        DebugLog.info(TAG, "Getting task in setLockTask.");
        // getTask may expire and fail an overdue task here. In that case it returns null and the
        // new task is accepted.
        BaseTask oldTask = item.getTask(context);
        // A pending UartLockTask is never replaced, while any other pending task is overwritten by
        // the new one.
        if (oldTask != null && oldTask instanceof UartLockTask) {
            lastMessage = "There's already a UILockTask waiting to run, do nothing for device: "
                + device.getNameText();
            DebugLog.warning(TAG, lastMessage);
            return false;
        }
        item.setTask(task);
        return true;
    }

    public final synchronized boolean setActivateTask(ScannedDevice device, ActivateTask task) {
        if (device == null) {
            DebugLog.warning(TAG, "You should specify an UnactivatedDevice when setting ActivateTask.");
            return false;
        }
        String name = device.getNameText();
        // Each call makes a fresh item, so a second activation task for the same name replaces the
        // first one in the map.
        DeviceTaskItem item = new DeviceTaskItem(device);
        item.setTask(task);
        if (activateTasks == null) {
            activateTasks = new HashMap<String, DeviceTaskItem>();
        }
        activateTasks.put(name, item);
        return true;
    }

    /**
     * Get the next task. If activate task is available, return it. else return the normal task.
     * @return Return next task.
     */
    public final synchronized BaseTask nextTask(Context context) {
        BaseTask task = null;
        // Each visited entry is removed whether or not it yields a task, so expired or null
        // entries are dropped. HashMap order decides which pending activation comes first.
        if (activateTasks != null && activateTasks.size() > 0) {
            // Send activate tasks immediately.
            Iterator<Map.Entry<String, DeviceTaskItem>> itr = activateTasks.entrySet().iterator();
            while (itr.hasNext()) {
                DeviceTaskItem item = itr.next().getValue();
                if (item == null) {
                    itr.remove();
                    continue;
                }
                task = item.getTask(context);
                item.setTask(null);
                itr.remove();
                if (task != null) {
                    return task;
                }
            }
        }
        if (taskList == null || taskList.size() == 0) {
            DebugLog.debug(TAG, "mTaskList is still empty.");
        } else {
            CachedDevice device = null;
            TM:
            for (int i = 0; i < taskList.size(); ++i) {
                DeviceTaskItem item = taskList.get(currentIndex);
                if (item == null) {
                    DebugLog.warning(TAG, "DeviceTaskItem should not be null. Next...");
                } else {
                    device = item.getDevice();
                    task = item.getTask(context);
                }
                currentIndex = (currentIndex + 1) % taskList.size();
                if (task != null) {
                    if (task instanceof UartLockTask) {
                        String address = device.getAddress();
                        // A UartLockTask stays with its item while the device has no address,
                        // and is tried again on a later call.
                        if (address == null || "".equals(address)) {
                            DebugLog.info(TAG, "Device still not detected. Wait for next time...");
                            task = null;
                            continue TM;
                        }
                    }
                    // Clearing the item hands the task over to the caller, so it is not returned
                    // again.
                    item.setTask(null);
                    return task;
                }
            }
        }
        // Null when neither the activation tasks nor the device items had anything ready.
        return task;
    }

    /**
     * Return if the manager is busy.
     * @return Return true if the manager is busy.
     */
    public final boolean isBusy() {
        // Returns false on every call; lock is used nowhere else in this class.
        synchronized (lock) {
            return false;
        }
    }
}
