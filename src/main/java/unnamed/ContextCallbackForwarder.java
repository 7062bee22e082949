/*
 * On task success, queues a ContextResultTask on the TaskExecutor so the ContextCallback is called
 * from there with status 0 and code 0. The success code and response object are not passed on.
 */
package unnamed;

public final class ContextCallbackForwarder implements BaseTask.SuccessCallback {
    final ContextCallbackHandler owner;
    final ContextCallbackHandler.ContextCallback callback;

    public ContextCallbackForwarder(ContextCallbackHandler owner,
            ContextCallbackHandler.ContextCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(int code, Object response, String message) {
        TaskExecutor.getInstance().execute(new ContextResultTask(this, message));
    }
}
