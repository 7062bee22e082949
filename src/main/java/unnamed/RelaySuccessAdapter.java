/*
 * Success callback for a relay task. It keeps only the message and queues a RelaySuccessRunnable
 * on the TaskExecutor to deliver it.
 */
package unnamed;

public final class RelaySuccessAdapter implements BaseTask.SuccessCallback {
    final MessageRelayOperation operation;
    final MessageOperation.MessageCallback callback;

    @Override
    public final void onSuccess(int errCode, Object data, String statusMsg) {
        TaskExecutor.getInstance().execute(new RelaySuccessRunnable(this, statusMsg));
    }

    public RelaySuccessAdapter(MessageRelayOperation operation, MessageOperation.MessageCallback callback) {
        this.operation = operation;
        this.callback = callback;
    }
}
