/*
 * Success listener set on the unlock task by UnlockHandler. It queues an UnlockStatusTask on the
 * TaskExecutor, which drops the success code and response.
 */
package unnamed;

final class UnlockStatusForwarder implements BaseTask.SuccessCallback {
    final UnlockHandler owner;
    final UnlockHandler.UnlockCallback callback;

    UnlockStatusForwarder(UnlockHandler owner, UnlockHandler.UnlockCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(int code, Object response, String message) {
        TaskExecutor.getInstance().execute(new UnlockStatusTask(this, message));
    }
}
