/*
 * Holds process-wide BLE service state in a lazily created singleton. Its serviceConnection fills
 * bleService and bleCore when the service binds, and its availability flag is read under a
 * separate lock.
 */
package unnamed;

import android.app.Application;
import android.content.ServiceConnection;

import com.sellaren.ulocksdk.core.ble.BleService;

public class BleServiceManager {
    public static final String TAG = BleServiceManager.class.getSimpleName();
    private static BleServiceManager instance;
    public BleGattOps bleCore;
    public Application application;
    BleService bleService;
    /**
     * Starts true; isAvailable reads it only while holding availableLock.
     */
    private boolean available = true;
    private Object availableLock = new Object();
    public final ServiceConnection serviceConnection = new ManagerServiceConnection(this);

    public static BleServiceManager getInstance() {
        if (instance == null) {
            instance = new BleServiceManager();
        }
        return instance;
    }

    public final boolean isAvailable() {
        synchronized (this.availableLock) {
            return this.available;
        }
    }
}
