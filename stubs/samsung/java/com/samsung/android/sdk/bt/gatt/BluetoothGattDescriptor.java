/*
 * Compile-only stand-in for Samsung's BLE SDK (com.samsung.android.sdk.bt.gatt), which no package
 * registry serves. It declares just the members the lock SDK's Samsung path (BleGattClient,
 * GattCallbackHandler, ProfileListener) uses. That path is chosen only on phones without the
 * Bluetooth LE feature, so it never runs here.
 */
package com.samsung.android.sdk.bt.gatt;

import java.util.UUID;

public class BluetoothGattDescriptor {
    public static final byte[] ENABLE_NOTIFICATION_VALUE = {0x01, 0x00};
    public static final byte[] ENABLE_INDICATION_VALUE = {0x02, 0x00};
    public static final byte[] DISABLE_NOTIFICATION_VALUE = {0x00, 0x00};

    final UUID uuid;
    private final BluetoothGattCharacteristic characteristic;
    private byte[] value;

    public BluetoothGattDescriptor(BluetoothGattCharacteristic characteristic, UUID uuid) {
        this.characteristic = characteristic;
        this.uuid = uuid;
        characteristic.descriptors.add(this);
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public byte[] getValue() {
        return value;
    }

    public boolean setValue(byte[] value) {
        this.value = value;
        return true;
    }
}
