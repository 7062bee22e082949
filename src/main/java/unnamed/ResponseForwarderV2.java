package unnamed;

public final class ResponseForwarderV2 implements BaseTask.SuccessCallback {

	final ResponseTaskV2 owner;
	final ResponseTaskV2.ResponseListenerV2 listener;

	public ResponseForwarderV2(ResponseTaskV2 owner, ResponseTaskV2.ResponseListenerV2 listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public final void onSuccess(int taskId, Object payload, String description) {
		TaskExecutor.getInstance().execute(new ResponsePostRunnableV2(this, taskId, payload, description));
	}
}
