/*
 * Finishes deleting a device once the task on the lock has succeeded. It clears the device's local
 * files and then removes the device on the server or from the local unreported store. A lock with
 * synced set, or a gateway with pending set, goes through an HttpExecutor request; other locks and
 * gateways go through UnreportedDeviceManager. The callback gets result type 0 on success, 1 when
 * no response returns, 3 with the server's code on a server error, and 4 when local removal fails.
 */
package unnamed;

import com.sellaren.ulocksdk.ULockAPIStrings;

final class DeleteSuccessRunnable implements Runnable {
    private DeleteSuccessAdapter adapter;

    @Override
    public final void run() {
        // A failure to clear files is only logged, so the server or local removal below still
        // runs.
        if (adapter.info != null && adapter.info != null) {
            try {
                String packageName = adapter.operation.api.getAppPackage();
                LockFileCleaner.clearLocalFiles(adapter.operation.context, packageName, adapter.info);
            } catch (Exception e) {
                DebugLog.warning(DeviceDeleteOperation.TAG, "Error when handle deleted lock: " + e.getMessage());
            }
        }
        // Only SyncableDevice and GatewayDevice holders get a callback. A null holder or any other type gets
        // none.
        boolean isLock = adapter.info instanceof SyncableDevice;
        if (isLock) {
            if (adapter.info == null || !isLock) {
                adapter.callback.onResult(1, 0, "No lock core information", null);
            } else {
                DeviceRegistry.getInstance();
                SyncableDevice lock = (SyncableDevice) adapter.info;
                // synced picks where the lock is removed: on the server when it is set, otherwise
                // from the unreported store.
                if (lock.synced) {
                    LockDeleteRequest request = new LockDeleteRequest(lock);
                    LockDeleteResponse response = (LockDeleteResponse) new HttpExecutor(request).execute();
                    // A null response is reported as the network not being ready.
                    if (response == null) {
                        adapter.callback.onResult(1, 0, ULockAPIStrings.getStringResource("CommonNetworkNotReady"), null);
                    } else if (response.getCode() != ResponseCodes.OK) {
                        String msg = response.getErrorMessage(adapter.operation.context);
                        adapter.callback.onResult(3, response.getCode(), msg, null);
                    } else {
                        adapter.callback.onResult(0, 0, "SUCCESS", null);
                    }
                } else if (!UnreportedDeviceManager.getInstance().deleteDevice(adapter.operation.context, adapter.info)) {
                    adapter.callback.onResult(4, 0, "Fail to delete local lock info.", null);
                } else {
                    adapter.callback.onResult(0, 0, "SUCCESS", null);
                }
            }
        }
        // This check runs after the lock branch rather than as its else.
        boolean isGateway = adapter.info instanceof GatewayDevice;
        if (isGateway) {
            if (adapter.info != null && isGateway) {
                DeviceRegistry.getInstance();
                GatewayDevice gateway = (GatewayDevice) adapter.info;
                // For gateways, pending picks the server path the same way synced does for locks.
                if (gateway.pending) {
                    GatewayRequest request = new GatewayRequest(gateway);
                    SimpleResponse response = (SimpleResponse) new HttpExecutor(request).execute();
                    if (response == null) {
                        adapter.callback.onResult(1, 0, ULockAPIStrings.getStringResource("CommonNetworkNotReady"), null);
                    } else if (response.getCode() != ResponseCodes.OK) {
                        String msg = response.getErrorMessage(adapter.operation.context);
                        adapter.callback.onResult(3, response.getCode(), msg, null);
                    } else {
                        adapter.callback.onResult(0, 0, "SUCCESS", null);
                    }
                } else if (!UnreportedDeviceManager.getInstance().deleteDevice(adapter.operation.context, adapter.info)) {
                    adapter.callback.onResult(4, 0, "Fail to delete local gateway info.", null);
                } else {
                    adapter.callback.onResult(0, 0, "SUCCESS", null);
                }
            } else {
                adapter.callback.onResult(1, 0, "No gateway core information", null);
            }
        }
    }

    DeleteSuccessRunnable(DeleteSuccessAdapter adapter) {
        this.adapter = adapter;
    }
}
