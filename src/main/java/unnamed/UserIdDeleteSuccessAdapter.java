/*
 * Forwards a successful user-id delete task to a UserIdDeleteCallback: onSuccess wraps the task
 * id, payload and description in a UserIdDeleteSuccessRunnable and queues it on TaskExecutor,
 * which then calls the listener.
 */
package unnamed;

public final class UserIdDeleteSuccessAdapter implements BaseTask.SuccessCallback {

	final UserIdDeleteOperation owner;
	final UserIdDeleteOperation.UserIdDeleteCallback listener;

	public UserIdDeleteSuccessAdapter(UserIdDeleteOperation owner, UserIdDeleteOperation.UserIdDeleteCallback listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public final void onSuccess(int taskId, Object payload, String description) {
		TaskExecutor.getInstance().execute(new UserIdDeleteSuccessRunnable(this, taskId, payload, description));
	}
}
