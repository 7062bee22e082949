package unnamed;

/**
 * A GATT characteristic of either stack: the Android one (BleGattManager) or Samsung's
 * (BleGattClient). Exactly one of the two fields is set.
 */
public class CharacteristicHolder {
    public com.samsung.android.sdk.bt.gatt.BluetoothGattCharacteristic characteristic;
    public android.bluetooth.BluetoothGattCharacteristic gattCharacteristic;
    /** The value last set, kept here because the stack's characteristic object is shared by every holder of it. */
    byte[] value;

    public CharacteristicHolder(com.samsung.android.sdk.bt.gatt.BluetoothGattCharacteristic characteristic) {
        this.characteristic = characteristic;
    }

    public CharacteristicHolder(android.bluetooth.BluetoothGattCharacteristic characteristic) {
        this.gattCharacteristic = characteristic;
    }

    public boolean setValue(byte[] value) {
        this.value = value;
        if (gattCharacteristic != null) {
            return gattCharacteristic.setValue(value);
        }
        return characteristic.setValue(value);
    }
}
