package unnamed;

import android.bluetooth.BluetoothProfile;

import com.samsung.android.sdk.bt.gatt.BluetoothGatt;

final class ProfileListener implements BluetoothProfile.ServiceListener {
    private BleGattClient owner;

    ProfileListener(BleGattClient paramBleGattClient) {
        owner = paramBleGattClient;
    }

    @Override
    public final void onServiceConnected(int paramInt, BluetoothProfile paramBluetoothProfile) {
        owner.gatt = (BluetoothGatt) paramBluetoothProfile;
        owner.gatt.registerApp(owner.gattCallback);
    }

    @Override
    public final void onServiceDisconnected(int paramInt) {
        owner.gatt = null;
    }
}
