/*
 * Starts a room-name change for a lock. updateRoomName resolves the lock through the
 * DeviceRegistry. Only when the device is a SyncableDevice does it queue a RoomNameUpdateTask on
 * the TaskExecutor and return true. Otherwise it sets errorMessage and returns false without
 * calling the callback.
 */
package unnamed;

import com.sellaren.ulocksdk.device.ActivatedLock;

public final class RoomNameUpdater extends BaseLockOperation {
    public RoomNameUpdater() {
        super();
    }

    public final boolean updateRoomName(String name, String alias, ActivatedLock lock, String key,
            UpdateRoomNameCallback callback) {
        boolean result = false;
        BleLockDevice device = (BleLockDevice) DeviceRegistry.getInstance().lookupDevice(lock);
        if (!(device instanceof SyncableDevice)) {
            this.errorMessage = "Not allowed to modify lock room name. Please use admin key.";
        } else {
            TaskExecutor.getInstance().execute(new RoomNameUpdateTask(this, name, alias,
                                    device, key, callback));
            // True means only that the task was queued; the server's answer arrives later through
            // the callback.
            result = true;
        }
        return result;
    }

    public interface UpdateRoomNameCallback {
        void onResult(SaveLockResponse response);
    }

}
