package com.sellaren.ulocksdk;

import com.sellaren.ulocksdk.device.UnactivatedDevice;

/**
 * 활성화되지 않은 디바이스를 찾았을 때 호출되는 이벤트 핸들러
 */
public interface UnactivatedDeviceFoundEventHandler {
    /**
     * Receives the device that was found and is not yet activated.
     */
    void onUnactivatedLockFound(UnactivatedDevice unactivatedDevice);
}
