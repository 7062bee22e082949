/*
 * On task failure, hands the code, raw payload and message to a DataQueryCodeResultTask on the
 * TaskExecutor. That task trims the payload and calls the DataQueryCallback with status 1.
 */
package unnamed;

public final class DataQueryCodeForwarder implements BaseTask.FailureCallback {
    final DataQueryHandler owner;
    final DataQueryHandler.DataQueryCallback callback;

    public DataQueryCodeForwarder(DataQueryHandler owner,
            DataQueryHandler.DataQueryCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onFailure(int code, Object payload, String message) {
        TaskExecutor.getInstance()
                .execute(new DataQueryCodeResultTask(this, code, payload, message));
    }
}
