/*
 * Compile-only stand-in for Samsung's BLE SDK (com.samsung.android.sdk.bt.gatt), which no package
 * registry serves. It declares just the members the lock SDK's Samsung path (BleGattClient,
 * GattCallbackHandler, ProfileListener) uses. That path is chosen only on phones without the
 * Bluetooth LE feature, so it never runs here.
 */
package com.samsung.android.sdk.bt.gatt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import java.util.UUID;

public abstract class BluetoothGatt implements BluetoothProfile {
    public abstract boolean registerApp(BluetoothGattCallback callback);

    public abstract boolean connect(BluetoothDevice device, boolean autoConnect);

    public abstract void cancelConnection(BluetoothDevice device);

    public abstract boolean discoverServices(BluetoothDevice device);

    public abstract BluetoothGattService getService(BluetoothDevice device, UUID uuid);

    public abstract boolean readCharacteristic(BluetoothGattCharacteristic characteristic);

    public abstract boolean writeCharacteristic(BluetoothGattCharacteristic characteristic);

    public abstract boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enable);

    public abstract boolean readDescriptor(BluetoothGattDescriptor descriptor);

    public abstract boolean writeDescriptor(BluetoothGattDescriptor descriptor);
}
