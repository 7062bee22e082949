/*
 * Runnable queued by RoomNameUpdater. It sends a SaveLockRequest built from the name, alias,
 * device and key through HttpExecutor, then hands the resulting SaveLockResponse to the callback
 * if one was given.
 */
package unnamed;

final class RoomNameUpdateTask implements Runnable {
    private String name;
    private BleLockDevice lockRef;
    private RoomNameUpdater.UpdateRoomNameCallback callback;
    private String alias;
    private String key;

    RoomNameUpdateTask(RoomNameUpdater updater, String name, String alias, BleLockDevice lockRef,
            String key, RoomNameUpdater.UpdateRoomNameCallback callback) {
        super();
        this.name = name;
        this.alias = alias;
        this.lockRef = lockRef;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The cast holds because RoomNameUpdater queues this task only for devices that are a
        // SyncableDevice.
        SaveLockRequest request = new SaveLockRequest(this.name, this.alias,
                ((SyncableDevice) this.lockRef), this.key, 0);
        // The callback receives whatever execute returns; UpdateRoomNameListenerAdapter reports a
        // null response as a network failure.
        SaveLockResponse response = (SaveLockResponse) new HttpExecutor(request).execute();
        if (this.callback != null) {
            this.callback.onResult(response);
        }

    }

}
