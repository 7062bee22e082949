/*
 * Holds at most one pending task for a device together with the time it was set, and expires that
 * task after 12000 ms. Every access is synchronized on the item, so the task and its start time
 * change together.
 */
package unnamed;

import android.content.Context;

import com.sellaren.ulocksdk.ULockAPIStrings;

public class DeviceTaskItem {
    private static final String TAG = DeviceTaskItem.class.getSimpleName();
    private CachedDevice device;
    private BaseTask task;
    private Long taskStartTime;
    private static final Long TIMEOUT = 12000L;

    public DeviceTaskItem(CachedDevice device) {
        this.device = device;
        task = null;
        taskStartTime = null;
    }

    public final synchronized CachedDevice getDevice() {
        return device;
    }

    /**
     * Returns null when nothing is pending. A task set at t=0 is still returned at t=12000 ms but
     * expires at t=12001 ms. On expiry it is failed with 137 if the device is fresh within the
     * configured response timeout, otherwise with 138, and then cleared.
     */
    public final synchronized BaseTask getTask(Context context) {
        if (taskStartTime == null) {
            return null;
        }
        Long currentTime = System.currentTimeMillis();
        Long duration = currentTime - taskStartTime;
        if (duration > TIMEOUT) {
            DebugLog.warning(TAG, "Task is time out, task: " + task);
            if (device.isFresh(Long.valueOf(DeviceConfig.getResponseTimeoutMs()))) {
                String msg = "Task is time out";
                if (context != null) {
                    msg = ULockAPIStrings.getStringResource("UartTaskFailTimeout");
                }
                task.notifyFailure(137, null, msg);
            } else {
                String msg = "Device is not nearby";
                if (context != null) {
                    msg = ULockAPIStrings.getStringResource("UartTaskFailDeviceNotNearby");
                }
                task.notifyFailure(138, null, msg);
            }
            clearTask();
            return null;
        } else {
            return task;
        }
    }

    public final synchronized void setTask(BaseTask t) {
        task = t;
        if (task != null) {
            taskStartTime = System.currentTimeMillis();
        } else {
            taskStartTime = null;
        }
    }

    /**
     * Keeps the original start time, so the duplicated task's timeout still counts from when the
     * task was first set.
     */
    public final synchronized DeviceTaskItem copyForDevice(CachedDevice device) {
        DeviceTaskItem item = new DeviceTaskItem(device);
        item.taskStartTime = taskStartTime;
        if (task == null) {
            return item;
        }
        item.task = task.duplicate(device);
        return item;
    }

    private synchronized void clearTask() {
        task = null;
        taskStartTime = null;
    }
}
