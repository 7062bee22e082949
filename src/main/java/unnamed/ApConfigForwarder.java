/*
 * Passes a task's success callback on to a SimpleResponseListener: it queues a runnable on
 * TaskExecutor that reports result 0 and error 0, dropping the task id and payload.
 */
package unnamed;

final class ApConfigForwarder implements BaseTask.SuccessCallback {
	final ApConfigTask owner;
	final SimpleResponseTask.SimpleResponseListener listener;

	ApConfigForwarder(ApConfigTask owner, SimpleResponseTask.SimpleResponseListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public final void onSuccess(int taskId, Object payload, String description) {
		TaskExecutor.getInstance().execute(new ApConfigPostRunnable(this, description));
	}
}
