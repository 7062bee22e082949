/*
 * Passes a success callback on to a SimpleResponseListener through TaskExecutor, keeping only the
 * description; the task id and payload are discarded.
 */
package unnamed;

public final class SimpleResponseForwarder implements BaseTask.SuccessCallback {

	final SimpleResponseTask owner;
	final SimpleResponseTask.SimpleResponseListener listener;

	public SimpleResponseForwarder(SimpleResponseTask owner, SimpleResponseTask.SimpleResponseListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public final void onSuccess(int taskId, Object payload, String description) {
		TaskExecutor.getInstance().execute(new SimpleResponsePostRunnable(this, description));
	}
}
