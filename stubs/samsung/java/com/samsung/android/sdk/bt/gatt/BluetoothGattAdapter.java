/*
 * Compile-only stand-in for Samsung's BLE SDK (com.samsung.android.sdk.bt.gatt), which no package
 * registry serves. It declares just the members the lock SDK's Samsung path (BleGattClient,
 * GattCallbackHandler, ProfileListener) uses. That path is chosen only on phones without the
 * Bluetooth LE feature, so it never runs here.
 */
package com.samsung.android.sdk.bt.gatt;

import android.bluetooth.BluetoothProfile;
import android.content.Context;

public final class BluetoothGattAdapter {
    private BluetoothGattAdapter() {
    }

    /**
     * Asks for the GATT profile proxy; without Samsung's stack there is none, so the listener is
     * never called and false is returned.
     */
    public static boolean getProfileProxy(Context context, BluetoothProfile.ServiceListener listener, int profile) {
        return false;
    }
}
