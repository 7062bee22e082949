/*
 * Passes a failure callback on to a SimpleResponseListener through TaskExecutor, keeping the error
 * code and description and dropping the payload, since that listener takes no bytes.
 */
package unnamed;

public final class SimpleErrorForwarder implements BaseTask.FailureCallback {

	final SimpleResponseTask owner;
	final SimpleResponseTask.SimpleResponseListener listener;

	public SimpleErrorForwarder(SimpleResponseTask owner, SimpleResponseTask.SimpleResponseListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public final void onFailure(int errorCode, Object payload, String description) {
		TaskExecutor.getInstance().execute(new SimpleErrorPostRunnable(this, errorCode, description));
	}
}
