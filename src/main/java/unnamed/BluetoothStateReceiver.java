/*
 * Turns Bluetooth state-change broadcasts into wake-ups for threads waiting on the shared
 * BleScanMonitor: a switch to off notifies its stateLock, and a switch to on notifies its
 * enableLock. The adapter is read from the monitor on each broadcast.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Responds BLE events.
 */
final class BluetoothStateReceiver extends BroadcastReceiver {
	// region 字段/属性
	private BleScanMonitor monitor;

	// endregion


	// region 构造函数

	/**
	 * Initializes a new instance of the BluetoothStateReceiver class.
	 */
	BluetoothStateReceiver(BleScanMonitor monitor) {
		this.monitor = monitor;
	}

	// endregion


	// region 方法

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		// Any other action is ignored.
		if (!action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
			return;
		}
		BluetoothAdapter adapter = this.monitor.bluetoothAdapter;
		if (adapter == null) {
			DebugLog.warning(BleScanMonitor.TAG, "Get a BLE broadcast, but mBluetoothAdapter is null.");

			return;
		}

		// 关闭
		if (adapter.getState() == BluetoothAdapter.STATE_OFF) {
			// notify must be called while holding that object's monitor, or Java throws
			// IllegalMonitorStateException; it wakes at most one waiting thread.
			synchronized (this.monitor.stateLock) {
				this.monitor.stateLock.notify();
			}

			DebugLog.info(BleScanMonitor.TAG, "BluetoothAdapter is disabled.");
		}
		// 开启
		else if (adapter.getState() == BluetoothAdapter.STATE_ON) {
			synchronized (this.monitor.enableLock) {
				this.monitor.enableLock.notify();
			}

			DebugLog.info(BleScanMonitor.TAG, "BluetoothAdapter is enabled.");
		}
	}

	// endregion
}
