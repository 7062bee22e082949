/*
 * Keeps one process-wide list of unreported devices built from the signed-in user's file. init
 * parses the file, getUnreportedDevices hands out copies, and deleteDevice drops matching entries
 * and either writes the rest back or deletes the file. init returns early only after
 * setInitialized(true), so until then each call reads the file again. Every public method is
 * synchronized on the single instance, so a reload never interleaves with a delete.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Locks and gateways activated here but not yet reported to the server, kept per user in one
 * UnreportedDeviceStore file: entries "timestamp:lock code" (LockPayload's code) joined by ','.
 * DeviceManager merges them into its devices; deleting one removes it there and from the file.
 */
public class UnreportedDeviceManager {

    private static final String TAG = UnreportedDeviceManager.class.getSimpleName();

    private static UnreportedDeviceManager instance = new UnreportedDeviceManager();

    private List<BleLockDevice> devices = new ArrayList<BleLockDevice>();

    private boolean initialized = false;

    public static UnreportedDeviceManager getInstance() {
        return instance;
    }

    /** Reads the user's file, unless that was done already. */
    public final synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        // Clearing first keeps a repeated init from doubling entries; a missing or empty file then
        // leaves the list empty.
        devices.clear();
        StoredText file = UnreportedDeviceStore.loadUnreportedDevice(context, SessionManager.getInstance().userName);
        if (file == null) {
            return;
        }
        // For "1234:XYZ" the colon is at 4, so the code is "XYZ" and the activation time is 1234;
        // an entry without ':' gets -1, and substring(0, -1) throws into the catch below.
        for (String entry : file.content.split(",")) {
            try {
                int colon = entry.indexOf(':');
                LockPayload code = new LockPayload(entry.substring(colon + 1));
                BleLockDevice device;
                // Only type 1 and type 4 codes are kept; any other type is skipped without a
                // warning.
                if (code.lockType == 1) {
                    SyncableDevice lock = new SyncableDevice(code.lockName.getBytes(), code.broadcastId, code.key, code.ownerId);
                    lock.setSynced(false);
                    device = lock;
                } else if (code.lockType == 4) {
                    GatewayDevice gateway = new GatewayDevice(code.lockName.getBytes(), code.broadcastId, code.key, code.ownerId);
                    gateway.pending = false;
                    device = gateway;
                } else {
                    continue;
                }
                device.setActivatedTime(Long.parseLong(entry.substring(0, colon)));
                devices.add(device);
            } catch (Exception e) {
                DebugLog.warning(TAG, "Wrong unreported device: " + e.getMessage());
            }
        }
    }

    public final synchronized List<BleLockDevice> getUnreportedDevices() {
        return new ArrayList<BleLockDevice>(devices);
    }

    public final synchronized void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * Removes every entry whose name text matches, walking a copy so removal doesn't break the
     * loop, then tells DeviceManager even when nothing matched. An emptied list deletes the file
     * and returns true; otherwise the file is rewritten in the format init reads, e.g.
     * "t1:c1,t2:c2", and the save result is returned.
     */
    public final synchronized boolean deleteDevice(Context context, BleLockDevice device) {
        for (BleLockDevice unreported : new ArrayList<BleLockDevice>(devices)) {
            if (unreported.getNameText().equals(device.getNameText())) {
                devices.remove(unreported);
            }
        }
        DeviceManager.getInstance().removeUnreportedDevice(device);
        String userName = SessionManager.getInstance().userName;
        if (devices.isEmpty()) {
            context.deleteFile("CORE.UNREPORTED.DEVICES." + userName);
            return true;
        }
        StringBuilder content = new StringBuilder();
        for (BleLockDevice unreported : devices) {
            content.append(content.length() == 0 ? "" : ",").append(unreported.getActivatedTime()).append(':')
                    .append(LockPayload.encodeLock(unreported));
        }
        return UnreportedDeviceStore.saveUnreportedDevice(context, userName, content.toString());
    }
}
