/*
 * Failure callback for a delete task. It queues a DeleteFailureRunnable on the TaskExecutor with
 * the code and message and drops the data argument.
 */
package unnamed;

public final class DeleteFailureAdapter implements BaseTask.FailureCallback {
    final DeviceDeleteOperation operation;
    final DeviceDeleteOperation.DeleteCallback callback;

    @Override
    public final void onFailure(int errCode, Object data, String statusMsg) {
        TaskExecutor.getInstance().execute(new DeleteFailureRunnable(this, errCode, statusMsg));
    }

    public DeleteFailureAdapter(DeviceDeleteOperation operation, DeviceDeleteOperation.DeleteCallback callback) {
        this.operation = operation;
        this.callback = callback;
    }
}
