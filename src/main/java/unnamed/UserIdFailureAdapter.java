/*
 * Failure callback for a user-ID query. It queues a UserIdFailureRunnable on the TaskExecutor with
 * the code, data and message, and that runnable trims the data before reporting.
 */
package unnamed;

final class UserIdFailureAdapter implements BaseTask.FailureCallback {
    final UserIdQueryOperation owner;
    final UserIdQueryOperation.UserIdQueryCallback listener;

    @Override
    public final void onFailure(int errCode, Object data, String statusMsg) {
        TaskExecutor.getInstance().execute(new UserIdFailureRunnable(this, errCode, data, statusMsg));
    }

    UserIdFailureAdapter(UserIdQueryOperation owner, UserIdQueryOperation.UserIdQueryCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }
}
