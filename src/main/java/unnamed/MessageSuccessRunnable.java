/*
 * Reports a successful message task as result type 0 with error code 0 and the task's message.
 */
package unnamed;

final class MessageSuccessRunnable implements Runnable {
    private MessageSuccessAdapter adapter;
    private String message;

    @Override
    public final void run() {
        adapter.callback.onResult(0, 0, message);
    }

    MessageSuccessRunnable(MessageSuccessAdapter adapter, String message) {
        this.adapter = adapter;
        this.message = message;
    }
}
