/*
 * Passes a task's failure callback on to a ResponseListener by queuing an ErrorPostRunnable on
 * TaskExecutor with the error code, the payload and the third argument as the description.
 */
package unnamed;

public final class ErrorForwarder implements BaseTask.FailureCallback {

	final ResponseTask owner;
	final ResponseTask.ResponseListener listener;

	public ErrorForwarder(ResponseTask owner, ResponseTask.ResponseListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public final void onFailure(int errorCode, Object payload, String module) {
		TaskExecutor.getInstance().execute(new ErrorPostRunnable(this, errorCode, payload, module));
	}
}
