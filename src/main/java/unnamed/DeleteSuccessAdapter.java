/*
 * Success callback for a delete task. It ignores the code, data and message and queues a
 * DeleteSuccessRunnable, which uses the stored operation, callback and device to finish the
 * deletion.
 */
package unnamed;

public final class DeleteSuccessAdapter implements BaseTask.SuccessCallback {
    final DeviceDeleteOperation operation;
    final DeviceDeleteOperation.DeleteCallback callback;
    final BleLockDevice info;

    @Override
    public final void onSuccess(int errCode, Object data, String statusMsg) {
        TaskExecutor.getInstance().execute(new DeleteSuccessRunnable(this));
    }

    public DeleteSuccessAdapter(DeviceDeleteOperation operation, DeviceDeleteOperation.DeleteCallback callback, BleLockDevice info) {
        this.operation = operation;
        this.callback = callback;
        this.info = info;
    }
}
