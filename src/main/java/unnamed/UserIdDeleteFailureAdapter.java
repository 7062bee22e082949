/*
 * Forwards a failed user-id delete task to a UserIdDeleteCallback: onFailure wraps the task id,
 * payload and description in a UserIdDeleteFailureRunnable and queues it on TaskExecutor, which
 * then calls the listener.
 */
package unnamed;

public final class UserIdDeleteFailureAdapter implements BaseTask.FailureCallback {

	final UserIdDeleteOperation owner;
	final UserIdDeleteOperation.UserIdDeleteCallback listener;

	public UserIdDeleteFailureAdapter(UserIdDeleteOperation owner, UserIdDeleteOperation.UserIdDeleteCallback listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public final void onFailure(int taskId, Object payload, String description) {
		TaskExecutor.getInstance().execute(new UserIdDeleteFailureRunnable(this, taskId, payload, description));
	}
}
