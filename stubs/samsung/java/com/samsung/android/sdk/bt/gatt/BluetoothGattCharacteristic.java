/*
 * Compile-only stand-in for Samsung's BLE SDK (com.samsung.android.sdk.bt.gatt), which no package
 * registry serves. It declares just the members the lock SDK's Samsung path (BleGattClient,
 * GattCallbackHandler, ProfileListener) uses. That path is chosen only on phones without the
 * Bluetooth LE feature, so it never runs here.
 */
package com.samsung.android.sdk.bt.gatt;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BluetoothGattCharacteristic {
    private final UUID uuid;
    private byte[] value;
    final List<BluetoothGattDescriptor> descriptors = new ArrayList<BluetoothGattDescriptor>();

    public BluetoothGattCharacteristic(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

    public byte[] getValue() {
        return value;
    }

    public boolean setValue(byte[] value) {
        this.value = value;
        return true;
    }

    public BluetoothGattDescriptor getDescriptor(UUID descriptorUuid) {
        for (BluetoothGattDescriptor descriptor : descriptors) {
            if (descriptor.uuid.equals(descriptorUuid)) {
                return descriptor;
            }
        }
        return null;
    }
}
