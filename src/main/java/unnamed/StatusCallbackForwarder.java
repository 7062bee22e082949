/*
 * On task success, queues a StatusResultTask on the TaskExecutor so the StatusCallback is called
 * from there with status 0 and code 0. The success code and response object are dropped.
 */
package unnamed;

public final class StatusCallbackForwarder implements BaseTask.SuccessCallback {
    final ContextStatusHandler owner;
    final ContextStatusHandler.StatusCallback callback;

    public StatusCallbackForwarder(ContextStatusHandler owner,
            ContextStatusHandler.StatusCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(int code, Object response, String message) {
        TaskExecutor.getInstance().execute(new StatusResultTask(this, message));
    }
}
