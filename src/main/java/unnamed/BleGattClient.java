/*
 * Adapts a vendor GATT proxy to the BleGattOps calls that BleService makes. The constructor only
 * requests the proxy; ProfileListener later stores it in gatt and registers gattCallback, so every
 * direct GATT method dereferences gatt and needs that callback to have arrived first. Methods
 * named queue… only enqueue a BleRequest on bleService and return true. The other methods start
 * the GATT operation at once and return whether it was started, with outcomes arriving later
 * through GattCallbackHandler.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import com.samsung.android.sdk.bt.gatt.BluetoothGatt;
import com.samsung.android.sdk.bt.gatt.BluetoothGattAdapter;
import com.samsung.android.sdk.bt.gatt.BluetoothGattCallback;
import com.samsung.android.sdk.bt.gatt.BluetoothGattCharacteristic;
import com.samsung.android.sdk.bt.gatt.BluetoothGattDescriptor;
import com.samsung.android.sdk.bt.gatt.BluetoothGattService;
import com.sellaren.ulocksdk.core.ble.BleService;

import java.util.UUID;

public class BleGattClient implements BleGattOps {
    protected static final String TAG = BleGattClient.class.getSimpleName();
    private BluetoothAdapter bluetoothAdapter;
    BleService bleService;
    /**
     * Set and cleared only by ProfileListener: null until the profile proxy connects, and null
     * again after it disconnects.
     */
    BluetoothGatt gatt;

    final BluetoothGattCallback gattCallback = new GattCallbackHandler(this);
    private final BluetoothProfile.ServiceListener serviceListener = new ProfileListener(this);

    public BleGattClient(BleService bleService) {
        this.bleService = bleService;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter no proxy is requested, so gatt stays null and isEnabled reports
        // false.
        if (bluetoothAdapter == null) {
            bleService.broadcastNoBtAdapter();
        } else {
            BluetoothGattAdapter.getProfileProxy(bleService, serviceListener, BluetoothProfile.GATT);
        }
    }

    @Override
    public final boolean isEnabled() {
        if (bluetoothAdapter != null)
            return this.bluetoothAdapter.isEnabled();
        else
            return false;
    }

    @Override
    public final boolean connect(String address, int autoConnect) {
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        // The result only says whether the attempt was started; the real outcome arrives in
        // GattCallbackHandler.onConnectionStateChange.
        return gatt.connect(device, false);
    }

    @Override
    public final void disconnect(String address) {
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        gatt.cancelConnection(device);
    }

    @Override
    public final boolean discoverServices(String address) {
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        // Completion is reported through onServicesDiscovered, which broadcasts success or fails
        // the DISCOVER_SERVICE request.
        return gatt.discoverServices(device);
    }

    @Override
    public final boolean readCharacteristic(String address, CharacteristicHolder characteristicHolder) {

        // The outcome arrives in onCharacteristicRead, which takes the address from
        // bleService.currentRequest rather than from this call.
        return gatt.readCharacteristic(characteristicHolder.characteristic);
    }

    @Override
    public final GattServiceWrapper getService(String address, UUID serviceUUID) {
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        BluetoothGattService service = gatt.getService(device, serviceUUID);
        // Null when the device has no such service, for example before discovery has finished.
        return service == null ? null : new GattServiceWrapper(service);
    }

    @Override
    public final boolean queueNotification(String address, CharacteristicHolder characteristic) {
        bleService.enqueueRequest(new BleRequest(BleRequest.RequestType.CHARACTERISTIC_NOTIFICATION, address, characteristic));
        return true;
    }

    @Override
    public final boolean enableNotification(String address, CharacteristicHolder holder) {
        boolean ret;
        BluetoothGattCharacteristic characteristic;
        BluetoothGattDescriptor descriptor;
        ret = false;
        characteristic = holder.characteristic;

        // Enabling takes two steps: after the local enable, the client-config descriptor is read
        // and onDescriptorRead writes ENABLE_NOTIFICATION_VALUE if it is not already set. The
        // method returns false if the local enable fails or the characteristic has no such
        // descriptor.
        if (gatt.setCharacteristicNotification(characteristic, true)) {
            if ((descriptor = characteristic.getDescriptor(BleService.CLIENT_CHARACTERISTIC_CONFIG_UUID)) != null) {
                ret = gatt.readDescriptor(descriptor);
            }
        }
        return ret;
    }

    @Override
    public final boolean queueWrite(String address, CharacteristicHolder characteristic, String data) {
        bleService.enqueueRequest(new BleRequest(BleRequest.RequestType.WRITE_CHARACTERISTIC, address, characteristic));
        return true;
    }

    @Override
    public final boolean writeCharacteristic(String address, CharacteristicHolder characteristic) {
        return gatt.writeCharacteristic(characteristic.characteristic);
    }

    @Override
    public final boolean queueConnect(String address, int autoConnect) {
        // autoConnect travels inside the request, and true is returned whether or not the request
        // later succeeds.
        bleService.enqueueRequest(new BleRequest(BleRequest.RequestType.CONNECT_GATT, address, autoConnect));
        return true;
    }

}
