/*
 * Passes a task's success callback on to a ResponseListener by queuing a ResponsePostRunnable on
 * TaskExecutor with the task id, payload and description.
 */
package unnamed;

public final class ResponseForwarder implements BaseTask.SuccessCallback {
	final ResponseTask owner;
	final ResponseTask.ResponseListener listener;

	public ResponseForwarder(ResponseTask owner, ResponseTask.ResponseListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public final void onSuccess(int taskId, Object payload, String description) {
		TaskExecutor.getInstance().execute(new ResponsePostRunnable(this, taskId, payload, description));
	}
}
