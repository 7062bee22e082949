/*
 * Success callback for a message task. It keeps only the message and queues a
 * MessageSuccessRunnable on the TaskExecutor to deliver it.
 */
package unnamed;

public final class MessageSuccessAdapter implements BaseTask.SuccessCallback {
    final MessageOperation operation;
    final MessageOperation.MessageCallback callback;

    @Override
    public final void onSuccess(int errCode, Object data, String statusMsg) {
        TaskExecutor.getInstance().execute(new MessageSuccessRunnable(this, statusMsg));
    }

    public MessageSuccessAdapter(MessageOperation operation, MessageOperation.MessageCallback callback) {
        this.operation = operation;
        this.callback = callback;
    }
}
