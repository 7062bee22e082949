/*
 * Wraps a device name together with its DeviceRegistry core object; the constructor throws if the
 * registry has none, so every instance holds a non-null core.
 */
package com.sellaren.ulocksdk.device;

import unnamed.DeviceRegistry;

public class UnactivatedDevice {
    private String name;

    private Object core;

    public UnactivatedDevice(String deviceName) throws Exception {
        this.name = deviceName;

        this.core = DeviceRegistry.getInstance().lookupDevice(this);

        if (this.core == null) {
            throw new Exception("Cannot find core object.");
        }
    }

    public String getName() {
        return name;
    }
}
