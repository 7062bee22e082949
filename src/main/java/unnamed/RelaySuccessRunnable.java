/*
 * Reports a successful relay as result type 0 with error code 0 and the task's message, through
 * the shared message callback.
 */
package unnamed;

final class RelaySuccessRunnable implements Runnable {
    private RelaySuccessAdapter adapter;
    private String message;

    @Override
    public final void run() {
        adapter.callback.onResult(0, 0, message);
    }

    RelaySuccessRunnable(RelaySuccessAdapter adapter, String message) {
        this.adapter = adapter;
        this.message = message;
    }
}
