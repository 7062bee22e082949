/*
 * Failure callback for a message task. It queues a MessageFailureRunnable on the TaskExecutor with
 * the code and message and drops the data argument.
 */
package unnamed;

public final class MessageFailureAdapter implements BaseTask.FailureCallback {
    final MessageOperation operation;
    final MessageOperation.MessageCallback callback;

    @Override
    public final void onFailure(int errCode, Object data, String statusMsg) {
        TaskExecutor.getInstance().execute(new MessageFailureRunnable(this, errCode, statusMsg));
    }

    public MessageFailureAdapter(MessageOperation operation, MessageOperation.MessageCallback callback) {
        this.operation = operation;
        this.callback = callback;
    }
}
