/*
 * Success counterpart of DataQueryCodeForwarder. It queues a DataQueryResultTask with the code,
 * raw payload and message, so the DataQueryCallback is called from the TaskExecutor with status 0.
 */
package unnamed;

public final class DataQueryForwarder implements BaseTask.SuccessCallback {
    final DataQueryHandler owner;
    final DataQueryHandler.DataQueryCallback callback;

    public DataQueryForwarder(DataQueryHandler owner,
            DataQueryHandler.DataQueryCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(int code, Object payload, String message) {
        TaskExecutor.getInstance()
                .execute(new DataQueryResultTask(this, code, payload, message));
    }
}
