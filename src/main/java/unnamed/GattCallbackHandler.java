/*
 * Receives asynchronous GATT events for BleGattClient and turns them into BleService broadcasts,
 * follow-up requests or failed request results. Most handlers take the address from
 * bleService.currentRequest, so they assume the event belongs to the single request the service is
 * running. Change notifications use bleService.lastAddress instead. Notification setup runs as a
 * chain: BleGattClient.enableNotification reads the client-config descriptor, onDescriptorRead
 * reports success or writes the wanted value, and onDescriptorWrite reports the final result. A
 * status of 0 counts as success throughout.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import com.samsung.android.sdk.bt.gatt.BluetoothGattCallback;
import com.samsung.android.sdk.bt.gatt.BluetoothGattCharacteristic;
import com.samsung.android.sdk.bt.gatt.BluetoothGattDescriptor;

import java.util.Arrays;

final class GattCallbackHandler extends BluetoothGattCallback {
    private BleGattClient owner;

    GattCallbackHandler(BleGattClient client) {
        owner = client;
    }

    @Override
    public final void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // The scan record goes straight to the service; the trailing 0 is passed through
        // unchanged.
        owner.bleService.broadcastDeviceFound(device, rssi, scanRecord, 0);
    }

    @Override
    public final void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
        // Events that arrive while no proxy is held are dropped.
        if (owner.gatt == null) {
            return;
        }

        // Any non-zero status counts as a failed connection whatever newState says: the link is
        // cancelled and a disconnect is broadcast.
        if (status != 0) {
            owner.disconnect(device.getAddress());
            owner.bleService.broadcastGattDisconnected(device.getAddress());
            return;
        }
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            // connected
            owner.bleService.broadcastGattConnected(device);

            // Discovery is queued rather than called directly, so it runs through the service's
            // request queue after the connected broadcast.
            owner.bleService.enqueueRequest(new BleRequest(BleRequest.RequestType.DISCOVER_SERVICE, device.getAddress(), 0));
            return;
        }

        if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            owner.bleService.broadcastGattDisconnected(device.getAddress());
            owner.disconnect(device.getAddress());
            return;
        }

    }

    @Override
    public final void onServicesDiscovered(BluetoothDevice device, int status) {
        String address = device.getAddress();
        if (status != 0) {
            owner.disconnect(address);
            owner.bleService.broadcastGattDisconnected(address);
            // A failed discovery closes the link and fails the pending DISCOVER_SERVICE request; a
            // successful one is only broadcast.
            owner.bleService.processRequestResult(address, BleRequest.RequestType.DISCOVER_SERVICE, false);
            return;
        }

        owner.bleService.broadcastServiceDiscovered(device.getAddress());
    }

    @Override
    public final void onCharacteristicRead(BluetoothGattCharacteristic characteristic, int state) {
        // This callback carries no device, so the address comes from the request being run.
        String address = owner.bleService.currentRequest.address;
        if (state != 0) {
            owner.bleService.processRequestResult(address, BleRequest.RequestType.READ_CHARACTERISTIC, false);
            return;
        }
        owner.bleService.broadcastCharacteristicRead(address, characteristic.getUuid().toString(), state, characteristic.getValue());
    }

    @Override
    public final void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
        DebugLog.debug(BleGattClient.TAG, "onCharacteristicChanged");
        // Changes are credited to bleService.lastAddress, not to the current request.
        String address = owner.bleService.lastAddress;
        owner.bleService.broadcastCharacteristicChanged(address, characteristic.getUuid().toString(), characteristic.getValue());
    }

    @Override
    public final void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int state) {
        String address = owner.bleService.currentRequest.address;
        if (state != 0) {
            owner.bleService.processRequestResult(address, BleRequest.RequestType.WRITE_CHARACTERISTIC, false);
            return;
        }
        owner.bleService.broadcastCharacteristicWrite(address, characteristic.getUuid().toString(), state);
    }

    @Override
    public final void onDescriptorRead(BluetoothGattDescriptor descriptor, int state) {
        byte[] value;
        BleRequest request = owner.bleService.currentRequest;
        String address = request.address;
        value = descriptor.getValue();
        // Chooses the value the descriptor must hold: enable-notification, enable-indication, or
        // the disable value for any other type, such as CHARACTERISTIC_STOP_NOTIFICATION.
        byte[] expected = request.type == BleRequest.RequestType.CHARACTERISTIC_NOTIFICATION ?
                BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE :
                request.type == BleRequest.RequestType.CHARACTERISTIC_INDICATION ?
                        BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;

        // the descriptor already holds the wanted value; otherwise it is written below
        if (Arrays.equals(value, expected)) {
            if (request.type == BleRequest.RequestType.CHARACTERISTIC_NOTIFICATION) {
                owner.bleService.broadcastCharacteristicNotification(address, descriptor.getCharacteristic().getUuid().toString(), true, state);
                return;
            } else if (request.type == BleRequest.RequestType.CHARACTERISTIC_INDICATION) {
                owner.bleService.broadcastCharacteristicIndication(address, descriptor.getCharacteristic().getUuid().toString(), state);
                return;
            } else {
                owner.bleService.broadcastCharacteristicNotification(address, descriptor.getCharacteristic().getUuid().toString(), false, state);
                return;
            }
        }

        // If the value cannot be set locally, the request fails; otherwise the write result
        // arrives in onDescriptorWrite.
        if (!descriptor.setValue(expected)) {
            owner.bleService.processRequestResult(address, request.type, false);
            return;
        }
        owner.gatt.writeDescriptor(descriptor);
    }

    @Override
    public final void onDescriptorWrite(BluetoothGattDescriptor descriptor, int state) {
        String address;
        BleRequest request;
        address = (request = owner.bleService.currentRequest).address;
        // Descriptor writes for any other request type are ignored and produce no result.
        if (!(request.type == BleRequest.RequestType.CHARACTERISTIC_STOP_NOTIFICATION ||
                request.type == BleRequest.RequestType.CHARACTERISTIC_NOTIFICATION ||
                request.type == BleRequest.RequestType.CHARACTERISTIC_INDICATION)) {
            return;
        }

        if (state != 0) {
            // A non-zero status fails the request under its own type.
            owner.bleService.processRequestResult(address, request.type, false);
            return;
        }

        if (request.type == BleRequest.RequestType.CHARACTERISTIC_NOTIFICATION) {
            owner.bleService.broadcastCharacteristicNotification(address, descriptor.getCharacteristic().getUuid().toString(), true, state);
            return;
        }
        if (request.type == BleRequest.RequestType.CHARACTERISTIC_INDICATION) {
            owner.bleService.broadcastCharacteristicIndication(address, descriptor.getCharacteristic().getUuid().toString(), state);
            return;
        } else {
            // Only CHARACTERISTIC_STOP_NOTIFICATION reaches this branch, so it reports
            // notification as off.
            owner.bleService.broadcastCharacteristicNotification(address, descriptor.getCharacteristic().getUuid().toString(), false, state);
            return;
        }
    }

    /**
     * The registration status is not checked.
     */
    @Override
    public final void onAppRegistered(int status) {
    }
}
