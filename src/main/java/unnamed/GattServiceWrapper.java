package unnamed;

import java.util.UUID;

/**
 * A discovered GATT service of either stack: the Android one (BleGattManager) or Samsung's
 * (BleGattClient). Exactly one of the two fields is set.
 */
public class GattServiceWrapper {
    private com.samsung.android.sdk.bt.gatt.BluetoothGattService service;
    private android.bluetooth.BluetoothGattService gattService;

    public GattServiceWrapper(com.samsung.android.sdk.bt.gatt.BluetoothGattService service) {
        this.service = service;
    }

    public GattServiceWrapper(android.bluetooth.BluetoothGattService service) {
        this.gattService = service;
    }

    /**
     * Null when the service has no characteristic of that UUID.
     */
    public CharacteristicHolder getCharacteristic(UUID uuid) {
        if (gattService != null) {
            android.bluetooth.BluetoothGattCharacteristic c = gattService.getCharacteristic(uuid);
            return c == null ? null : new CharacteristicHolder(c);
        }
        com.samsung.android.sdk.bt.gatt.BluetoothGattCharacteristic c = service.getCharacteristic(uuid);
        return c == null ? null : new CharacteristicHolder(c);
    }
}
