/*
 * Reads the local Bluetooth adapter's hardware address with its colons removed. It logs an error
 * and returns null when there is no adapter or the adapter is turned off. It also declares the
 * callback type that delivers an AuthResponse.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;

public class BluetoothAddressHelper {

    private final static String logTag = BluetoothAddressHelper.class.getSimpleName();

    public static String getBluetoothAddress() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            DebugLog.error(BluetoothAddressHelper.logTag, "Cannot find BluetoothAdapter.");
            return null;
        }
        if (!mBluetoothAdapter.isEnabled()) {
            DebugLog.error(BluetoothAddressHelper.logTag, "BluetoothAdapter disabled.");
            return null;
        }

        // An address of six colon-separated hex pairs becomes one 12-character string.
        return mBluetoothAdapter.getAddress().replace(":", "");
    }

    public interface BluetoothAddressCallback {
        void onResult(AuthResponse responser);
    }

}
