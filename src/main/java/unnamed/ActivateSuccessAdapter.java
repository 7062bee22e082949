/*
 * Handles a successful device activation task. It drops the activated device from the registry's
 * pending maps and from the manager's scan results, then queues an ActivateSuccessRunnable on the
 * TaskExecutor. That runnable gets this adapter, so it can read the operation, scan info, key,
 * token and caller callback held in the fields.
 */
package unnamed;

import com.sellaren.ulocksdk.device.UnactivatedDevice;

public final class ActivateSuccessAdapter implements BaseTask.SuccessCallback {
    private UnactivatedDevice device;
    final DeviceActivationOperation owner;
    final ScannedDevice lockInfo;
    final String deviceKey;
    final String deviceToken;
    final DeviceActivationOperation.ActivateCallback callback;

    @Override
    public final void onSuccess(int value, Object data, String message) {
        DeviceRegistry factory = DeviceRegistry.getInstance();
        UnactivatedDevice device = this.device;
        ScannedDevice source;
        synchronized (factory.unactivatedLock) {
            // The lookup uses the device name and runs under unactivatedLock. The lock is released
            // before the removals below, so lookup and removal are two separate critical sections.
            source = (ScannedDevice) factory.unactivatedSources.get(device.getName());
        }
        // When no scan source is registered under the name, neither the scan results nor the
        // registry maps change, but the runnable is still queued.
        if (source != null) {
            DeviceManager manager = DeviceManager.getInstance();
            if (source != null) {
                synchronized (manager.scanResults) {
                    // scanResults is keyed by the scan's name text, while the registry maps are
                    // keyed by the device name.
                    manager.scanResults.remove(source.getNameText());
                }
            }
            synchronized (factory.unactivatedLock) {
                factory.unactivatedSources.remove(device.getName());
                factory.unactivatedDevices.remove(device.getName());
            }
        }
        // Only the data goes on to the runnable; the result code and message stop here.
        TaskExecutor.getInstance().execute(new ActivateSuccessRunnable(this, data));
    }

    public ActivateSuccessAdapter(DeviceActivationOperation owner, UnactivatedDevice device, ScannedDevice lockInfo, String deviceKey, String deviceToken, DeviceActivationOperation.ActivateCallback callback) {
        this.owner = owner;
        this.device = device;
        this.lockInfo = lockInfo;
        this.deviceKey = deviceKey;
        this.deviceToken = deviceToken;
        this.callback = callback;
    }
}
