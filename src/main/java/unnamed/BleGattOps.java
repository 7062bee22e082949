package unnamed;

import java.util.UUID;

/**
 * One BLE GATT stack held by BleService. The queue* calls put a BleRequest on BleService's queue;
 * the others act at once and are what the queue runs. Results come back as BleService broadcasts.
 */
public interface BleGattOps {
    boolean isEnabled();

    boolean connect(String address, int autoConnect);

    void disconnect(String address);

    boolean discoverServices(String address);

    GattServiceWrapper getService(String address, UUID serviceUuid);

    boolean readCharacteristic(String address, CharacteristicHolder characteristic);

    boolean writeCharacteristic(String address, CharacteristicHolder characteristic);

    boolean enableNotification(String address, CharacteristicHolder characteristic);

    boolean queueConnect(String address, int autoConnect);

    boolean queueWrite(String address, CharacteristicHolder characteristic, String data);

    boolean queueNotification(String address, CharacteristicHolder characteristic);
}
