package unnamed;

public final class ErrorForwarderV2 implements BaseTask.FailureCallback {

	final ResponseTaskV2 owner;
	final ResponseTaskV2.ResponseListenerV2 listener;

	public ErrorForwarderV2(ResponseTaskV2 owner, ResponseTaskV2.ResponseListenerV2 listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public final void onFailure(int taskId, Object payload, String description) {
		TaskExecutor.getInstance().execute(new ErrorPostRunnableV2(this, taskId, payload, description));
	}
}
