/*
 * Keeps a map from device address to the open BluetoothGatt. connect fills it, the connection
 * callback refreshes or removes entries, and each immediate operation looks the GATT up there,
 * returning false or null when none is held. Results arrive asynchronously in gattCallback, which
 * turns a successful status into a BleService broadcast and a failed one into processRequestResult
 * with false. enableNotification and onDescriptorWrite both read bleService.currentRequest, so the
 * notification request must still be current when the descriptor write completes. The queue*
 * methods only build BleRequest objects for BleService to run later.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.sellaren.ulocksdk.core.ble.BleService;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * BleService's stack on phones with the Bluetooth LE feature: the platform BluetoothGatt, one per
 * device address. Like BleGattClient (the Samsung stack) it reports every callback through
 * BleService's broadcast* methods, which also end the queued request the callback answers; a
 * connection queues service discovery itself, and enableNotification writes the CCCD descriptor.
 */
public class BleGattManager implements BleGattOps {
    private static final String TAG = BleGattManager.class.getSimpleName();
    private final BleService bleService;
    private final BluetoothAdapter bluetoothAdapter;
    /**
     * Written both by the public methods and by gattCallback, so it is a concurrent map. It holds
     * at most one GATT per address.
     */
    private final ConcurrentHashMap<String, BluetoothGatt> gatts = new ConcurrentHashMap<String, BluetoothGatt>();

    public BleGattManager(BleService bleService) {
        this.bleService = bleService;
        // getDefaultAdapter returns null on hardware without Bluetooth. The service is told, the
        // field stays null, and isEnabled then reports false.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            bleService.broadcastNoBtAdapter();
        }
    }

    @Override
    public final boolean isEnabled() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * Opens a new GATT to the device, closing any earlier one to the same address. The result comes
     * as gatt_connected or gatt_disconnected.
     */
    @Override
    public final boolean connect(String address, int autoConnect) {
        // Closing any earlier GATT first keeps at most one platform connection per address.
        BluetoothGatt old = gatts.remove(address);
        if (old != null) {
            old.close();
        }
        // The autoConnect argument is not passed on. connectGatt is always asked for a direct
        // connection, with the service as context and the shared callback.
        BluetoothGatt gatt = bluetoothAdapter.getRemoteDevice(address).connectGatt(bleService, false, gattCallback);
        if (gatt == null) {
            return false;
        }
        // The connected callback also puts the GATT under this address, so whichever runs first,
        // the map ends up holding this instance.
        gatts.put(address, gatt);
        return true;
    }

    /**
     * The GATT is closed when the disconnect callback arrives.
     */
    @Override
    public final void disconnect(String address) {
        // With no entry for the address, nothing is called and no disconnected broadcast will
        // follow.
        BluetoothGatt gatt = gatts.get(address);
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    @Override
    public final boolean discoverServices(String address) {
        BluetoothGatt gatt = gatts.get(address);
        // Returns false both when no GATT is held and when the platform refuses to start
        // discovery. Success is reported later through onServicesDiscovered.
        return gatt != null && gatt.discoverServices();
    }

    @Override
    public final GattServiceWrapper getService(String address, UUID serviceUuid) {
        BluetoothGatt gatt = gatts.get(address);
        // Each call wraps the platform service in a new GattServiceWrapper. It returns null when
        // either the GATT or the service is absent.
        BluetoothGattService service = gatt == null ? null : gatt.getService(serviceUuid);
        return service == null ? null : new GattServiceWrapper(service);
    }

    @Override
    public final boolean readCharacteristic(String address, CharacteristicHolder holder) {
        BluetoothGatt gatt = gatts.get(address);
        return gatt != null && gatt.readCharacteristic(holder.gattCharacteristic);
    }

    /**
     * Writes the value set on this holder, which a later holder of the same characteristic may
     * already have replaced on the shared characteristic.
     */
    @Override
    public final boolean writeCharacteristic(String address, CharacteristicHolder holder) {
        BluetoothGatt gatt = gatts.get(address);
        // Setting holder.value on the shared characteristic right before the write makes the write
        // carry this holder's bytes. A false from setValue stops the call before any write.
        if (gatt == null || !holder.gattCharacteristic.setValue(holder.value)) {
            return false;
        }
        return gatt.writeCharacteristic(holder.gattCharacteristic);
    }

    /**
     * Serves the current request of the three notification types: turns local notification on or
     * off and writes the matching CCCD value; onDescriptorWrite reports the result.
     */
    @Override
    public final boolean enableNotification(String address, CharacteristicHolder holder) {
        BluetoothGatt gatt = gatts.get(address);
        // The mode comes from the current request's type, not from the holder. With no current
        // request, the call returns false.
        BleRequest request = bleService.currentRequest;
        if (gatt == null || request == null) {
            return false;
        }
        BluetoothGattCharacteristic characteristic = holder.gattCharacteristic;
        // Local delivery is turned on for both notification and indication requests, and off only
        // for a stop request.
        boolean enable = request.type != BleRequest.RequestType.CHARACTERISTIC_STOP_NOTIFICATION;
        if (!gatt.setCharacteristicNotification(characteristic, enable)) {
            return false;
        }
        // Without the client configuration descriptor the call fails, even though local
        // notification was already changed above.
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(BleService.CLIENT_CHARACTERISTIC_CONFIG_UUID);
        if (descriptor == null) {
            return false;
        }
        // Example: CHARACTERISTIC_INDICATION gives enable=true and ENABLE_INDICATION_VALUE.
        // CHARACTERISTIC_STOP_NOTIFICATION gives enable=false and DISABLE_NOTIFICATION_VALUE.
        descriptor.setValue(request.type == BleRequest.RequestType.CHARACTERISTIC_NOTIFICATION
                ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                : request.type == BleRequest.RequestType.CHARACTERISTIC_INDICATION
                ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        return gatt.writeDescriptor(descriptor);
    }

    @Override
    public final boolean queueConnect(String address, int autoConnect) {
        // autoConnect is carried in the request's option field. Returning true means only that the
        // request was queued.
        bleService.enqueueRequest(new BleRequest(BleRequest.RequestType.CONNECT_GATT, address, autoConnect));
        return true;
    }

    @Override
    public final boolean queueWrite(String address, CharacteristicHolder characteristic, String data) {
        BleRequest request = new BleRequest(BleRequest.RequestType.WRITE_CHARACTERISTIC, address, characteristic);
        // The data string is kept in remark. writeCharacteristic sends holder.value, not this
        // string.
        request.remark = data;
        bleService.enqueueRequest(request);
        return true;
    }

    @Override
    public final boolean queueNotification(String address, CharacteristicHolder characteristic) {
        // This always queues CHARACTERISTIC_NOTIFICATION, so indication and stop requests are not
        // built here.
        bleService.enqueueRequest(new BleRequest(BleRequest.RequestType.CHARACTERISTIC_NOTIFICATION, address, characteristic));
        return true;
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String address = gatt.getDevice().getAddress();
            if (DebugLog.isEnabled()) {
                DebugLog.debug(TAG, "onConnectionStateChange " + address + " status " + status + " state " + newState);
            }
            // Only a successful transition to connected counts. Any non-success status, even with
            // state connected, takes the disconnect branch.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                // the callback may come before connectGatt has returned it to connect()
                gatts.put(address, gatt);
                bleService.broadcastGattConnected(gatt.getDevice());
                // Service discovery is queued after each successful connection, so callers wait
                // for the service-discovered broadcast instead of asking for it.
                bleService.enqueueRequest(new BleRequest(BleRequest.RequestType.DISCOVER_SERVICE, address, 0));
            } else if (status != BluetoothGatt.GATT_SUCCESS || newState == BluetoothProfile.STATE_DISCONNECTED) {
                // The two-argument remove leaves the map alone if connect has already put a newer
                // GATT under this address.
                gatts.remove(address, gatt);
                gatt.close();
                bleService.broadcastGattDisconnected(address);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            String address = gatt.getDevice().getAddress();
            // A failed discovery drops the connection and ends the DISCOVER_SERVICE request as
            // failed, without a broadcast of its own.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                disconnect(address);
                bleService.processRequestResult(address, BleRequest.RequestType.DISCOVER_SERVICE, false);
                return;
            }
            bleService.broadcastServiceDiscovered(address);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            String address = gatt.getDevice().getAddress();
            if (status != BluetoothGatt.GATT_SUCCESS) {
                // A failure ends the queued read directly. Only a success broadcasts, so the
                // status passed on is always GATT_SUCCESS.
                bleService.processRequestResult(address, BleRequest.RequestType.READ_CHARACTERISTIC, false);
                return;
            }
            bleService.broadcastCharacteristicRead(address, characteristic.getUuid().toString(), status, characteristic.getValue());
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            String address = gatt.getDevice().getAddress();
            if (status != BluetoothGatt.GATT_SUCCESS) {
                bleService.processRequestResult(address, BleRequest.RequestType.WRITE_CHARACTERISTIC, false);
                return;
            }
            bleService.broadcastCharacteristicWrite(address, characteristic.getUuid().toString(), status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Changes come from the device unasked, so there is no status to check and no request
            // to end. The value is forwarded as received.
            bleService.broadcastCharacteristicChanged(gatt.getDevice().getAddress(), characteristic.getUuid().toString(),
                    characteristic.getValue());
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            String address = gatt.getDevice().getAddress();
            BleRequest request = bleService.currentRequest;
            // Descriptor writes that arrive while no notification-type request is current are
            // ignored. Any other current request is left to its own callback or to BleWorkerTask's
            // timeout.
            if (request == null || !(request.type == BleRequest.RequestType.CHARACTERISTIC_NOTIFICATION
                    || request.type == BleRequest.RequestType.CHARACTERISTIC_INDICATION
                    || request.type == BleRequest.RequestType.CHARACTERISTIC_STOP_NOTIFICATION)) {
                return;
            }
            if (status != BluetoothGatt.GATT_SUCCESS) {
                bleService.processRequestResult(address, request.type, false);
                return;
            }
            String uuid = descriptor.getCharacteristic().getUuid().toString();
            // The notification broadcast carries true for enable and false for stop, so one
            // broadcast serves both request types.
            if (request.type == BleRequest.RequestType.CHARACTERISTIC_INDICATION) {
                bleService.broadcastCharacteristicIndication(address, uuid, status);
            } else {
                bleService.broadcastCharacteristicNotification(address, uuid,
                        request.type == BleRequest.RequestType.CHARACTERISTIC_NOTIFICATION, status);
            }
        }
    };
}
