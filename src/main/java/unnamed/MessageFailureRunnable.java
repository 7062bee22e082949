/*
 * Reports a failed message task to the caller as result type 1, with the task's code and message.
 */
package unnamed;

final class MessageFailureRunnable implements Runnable {
    private MessageFailureAdapter adapter;
    private int status;
    private String message;

    @Override
    public final void run() {
        adapter.callback.onResult(1, status, message);
    }

    MessageFailureRunnable(MessageFailureAdapter adapter, int status, String message) {
        this.adapter = adapter;
        this.status = status;
        this.message = message;
    }
}
