/*
 * Connects a BleServiceManager to the bound BLE service. On connect it unwraps the local binder to
 * set the manager's bleService and bleCore; on disconnect it clears only bleService.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.sellaren.ulocksdk.core.ble.BleService;

final class ManagerServiceConnection implements ServiceConnection {
    private BleServiceManager owner;

    ManagerServiceConnection(BleServiceManager bleServiceManager) {
        this.owner = bleServiceManager;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.owner.bleService = ((BleService.LocalBinder) iBinder).getService();
        // Set second, because it is taken from the service stored just above.
        this.owner.bleCore = this.owner.bleService.stack;
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        this.owner.bleService = null;
    }
}
