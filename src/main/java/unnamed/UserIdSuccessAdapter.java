/*
 * Success callback for a user-ID query. It queues a UserIdSuccessRunnable on the TaskExecutor with
 * the code, data and message, and that runnable trims the data before reporting.
 */
package unnamed;

final class UserIdSuccessAdapter implements BaseTask.SuccessCallback {
    final UserIdQueryOperation owner;
    final UserIdQueryOperation.UserIdQueryCallback listener;

    @Override
    public final void onSuccess(int errCode, Object data, String statusMsg) {
        TaskExecutor.getInstance().execute(new UserIdSuccessRunnable(this, errCode, data, statusMsg));
    }

    UserIdSuccessAdapter(UserIdQueryOperation owner, UserIdQueryOperation.UserIdQueryCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }
}
