package unnamed;

public final class RelayFailureAdapter implements BaseTask.FailureCallback {
    final MessageRelayOperation operation;
    final MessageOperation.MessageCallback callback;

    /**
     * Hands the code and message to RelayFailureRunnable on TaskExecutor. The data is dropped.
     */
    @Override
    public final void onFailure(int errCode, Object data, String statusMsg) {
        TaskExecutor.getInstance().execute(new RelayFailureRunnable(this, errCode, statusMsg));
    }

    public RelayFailureAdapter(MessageRelayOperation operation, MessageOperation.MessageCallback callback) {
        this.operation = operation;
        this.callback = callback;
    }
}
