package unnamed;

import com.sellaren.ulocksdk.core.ble.BleService;

import java.util.UUID;

/**
 * BleService's stack for phones whose only BLE support is Broadcom's shared library
 * (com.broadcom.bt). No API of that library is available to this SDK, so this stack cannot reach a
 * device: it reports the adapter as not enabled (BleGattConnection stops there) and refuses every
 * operation.
 */
public class BroadcomBleStack implements BleGattOps {
    public BroadcomBleStack(BleService bleService) {
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean connect(String address, int autoConnect) {
        return false;
    }

    @Override
    public void disconnect(String address) {
    }

    @Override
    public boolean discoverServices(String address) {
        return false;
    }

    @Override
    public GattServiceWrapper getService(String address, UUID serviceUuid) {
        return null;
    }

    @Override
    public boolean readCharacteristic(String address, CharacteristicHolder characteristic) {
        return false;
    }

    @Override
    public boolean writeCharacteristic(String address, CharacteristicHolder characteristic) {
        return false;
    }

    @Override
    public boolean enableNotification(String address, CharacteristicHolder characteristic) {
        return false;
    }

    @Override
    public boolean queueConnect(String address, int autoConnect) {
        return false;
    }

    @Override
    public boolean queueWrite(String address, CharacteristicHolder characteristic, String data) {
        return false;
    }

    @Override
    public boolean queueNotification(String address, CharacteristicHolder characteristic) {
        return false;
    }
}
