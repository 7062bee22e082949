/*
 * On task failure, queues a StatusCodeResultTask on the TaskExecutor. The StatusCallback then
 * receives status 1 with the failure code and message, while the response object is dropped.
 */
package unnamed;

public final class StatusCodeForwarder implements BaseTask.FailureCallback {
    final ContextStatusHandler owner;
    final ContextStatusHandler.StatusCallback callback;

    public StatusCodeForwarder(ContextStatusHandler owner,
            ContextStatusHandler.StatusCallback callback) {
        super();
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onFailure(int code, Object response, String message) {
        TaskExecutor.getInstance().execute(new StatusCodeResultTask(this, code, message));
    }
}
