/*
 * Failure listener set on the unlock task by UnlockHandler. It queues an UnlockCodeResultTask on
 * the TaskExecutor carrying the code and message.
 */
package unnamed;

final class UnlockCodeForwarder implements BaseTask.FailureCallback {
    final UnlockHandler owner;
    final UnlockHandler.UnlockCallback callback;

    UnlockCodeForwarder(UnlockHandler owner, UnlockHandler.UnlockCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onFailure(int code, Object response, String message) {
        TaskExecutor.getInstance().execute(new UnlockCodeResultTask(this, code, message));
    }
}
