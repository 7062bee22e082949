/*
 * Base for devices activated by name and code. createInstance asks DeviceRegistry to activate the
 * pair, fills in name, code and custom name, then resolves the core object the registry holds for
 * it. It returns null if either input is null or empty or if either registry step yields null, and
 * subclasses read core to answer device queries.
 */
package com.sellaren.ulocksdk.device;

import unnamed.DebugLog;
import unnamed.DeviceRegistry;

public abstract class ActivatedDevice {
    private static final String TAG = ActivatedDevice.class.getSimpleName();
    private String name;

    /**
     * Package-private so subclasses such as ActivatedLock can type-check it; createInstance never
     * returns an instance whose core is null.
     */
    Object core;

    public static ActivatedDevice createInstance(String deviceName, String codeStr) {
        if (deviceName == null || "".equals(deviceName)) {
            DebugLog.error(TAG, "deviceName should not be null or empty.");
            return null;
        }

        if (codeStr == null || "".equals(codeStr)) {
            DebugLog.error(TAG, "codeStr should not be null or empty.");
            return null;
        }

        ActivatedDevice ad = DeviceRegistry.getInstance().activate(deviceName, codeStr);

        if (ad == null) {
            DebugLog.error(TAG, "Failed to create ActivatedDevice instance.");
            return null;
        }

        ad.name = deviceName;
        ad.code = codeStr;
        // The custom name starts equal to deviceName; setCustomName changes only this field.
        ad.customName = deviceName;

        // The registry is given the instance with its name and code already set.
        ad.core = DeviceRegistry.getInstance().lookupDevice(ad);

        if (ad.core == null) {
            DebugLog.error(TAG, "Failed to get core for ActivatedDevice instance.");
            return null;
        }

        return ad;
    }

    public String getName() {
        return name;
    }

    private String code;

    public String getCode() {
        return code;
    }

    private String customName;

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }
}
