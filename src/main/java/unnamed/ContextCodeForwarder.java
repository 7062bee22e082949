/*
 * Failure counterpart of ContextCallbackForwarder. onFailure queues a ContextCodeResultTask on the
 * TaskExecutor, which keeps the failure code and message but drops the response object.
 */
package unnamed;

public final class ContextCodeForwarder implements BaseTask.FailureCallback {
    final ContextCallbackHandler owner;
    final ContextCallbackHandler.ContextCallback callback;

    public ContextCodeForwarder(ContextCallbackHandler owner,
            ContextCallbackHandler.ContextCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onFailure(int code, Object response, String message) {
        TaskExecutor.getInstance().execute(new ContextCodeResultTask(this, code, message));
    }
}
