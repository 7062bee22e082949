/*
 * Failure callback for a data query task. It moves the code, data and message into a
 * DataQueryFailureRunnable on the TaskExecutor, which trims the data and reports to the caller.
 */
package unnamed;

public final class DataQueryFailureAdapter implements BaseTask.FailureCallback {
    final DataQueryOperation operation;
    final DataQueryOperation.DataQueryCallback callback;

    @Override
    public final void onFailure(int errCode, Object data, String statusMsg) {
        TaskExecutor.getInstance().execute(new DataQueryFailureRunnable(this, errCode, data, statusMsg));
    }

    public DataQueryFailureAdapter(DataQueryOperation operation, DataQueryOperation.DataQueryCallback callback) {
        this.operation = operation;
        this.callback = callback;
    }
}
