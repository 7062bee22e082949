/*
 * Compile-only stand-in for Samsung's BLE SDK (com.samsung.android.sdk.bt.gatt), which no package
 * registry serves. It declares just the members the lock SDK's Samsung path (BleGattClient,
 * GattCallbackHandler, ProfileListener) uses. That path is chosen only on phones without the
 * Bluetooth LE feature, so it never runs here.
 */
package com.samsung.android.sdk.bt.gatt;

import android.bluetooth.BluetoothDevice;

public abstract class BluetoothGattCallback {
    public void onAppRegistered(int status) {
    }

    public void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
    }

    public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
    }

    public void onServicesDiscovered(BluetoothDevice device, int status) {
    }

    public void onCharacteristicRead(BluetoothGattCharacteristic characteristic, int status) {
    }

    public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status) {
    }

    public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
    }

    public void onDescriptorRead(BluetoothGattDescriptor descriptor, int status) {
    }

    public void onDescriptorWrite(BluetoothGattDescriptor descriptor, int status) {
    }
}
