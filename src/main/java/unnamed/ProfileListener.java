/*
 * Receives the GATT profile proxy for BleGattClient, stores it in the client's gatt field,
 * registers the client's callback, and clears gatt when the proxy disconnects.
 */
package unnamed;

import android.bluetooth.BluetoothProfile;

import com.samsung.android.sdk.bt.gatt.BluetoothGatt;

final class ProfileListener implements BluetoothProfile.ServiceListener {
    private BleGattClient owner;

    ProfileListener(BleGattClient client) {
        owner = client;
    }

    @Override
    public final void onServiceConnected(int profile, BluetoothProfile proxy) {
        owner.gatt = (BluetoothGatt) proxy;
        owner.gatt.registerApp(owner.gattCallback);
    }

    @Override
    public final void onServiceDisconnected(int profile) {
        owner.gatt = null;
    }
}
