/*
 * Success callback for a data query task. It moves the code, data and message into a
 * DataQuerySuccessRunnable on the TaskExecutor, which trims the data and reports to the caller.
 */
package unnamed;

public final class DataQuerySuccessAdapter implements BaseTask.SuccessCallback {
    final DataQueryOperation operation;
    final DataQueryOperation.DataQueryCallback callback;

    @Override
    public final void onSuccess(int errCode, Object data, String statusMsg) {
        TaskExecutor.getInstance().execute(new DataQuerySuccessRunnable(this, errCode, data, statusMsg));
    }

    public DataQuerySuccessAdapter(DataQueryOperation operation, DataQueryOperation.DataQueryCallback callback) {
        this.operation = operation;
        this.callback = callback;
    }
}
