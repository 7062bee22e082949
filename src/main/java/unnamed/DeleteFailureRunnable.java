/*
 * Reports a failed delete to the caller as result type 1, with the task's code and message and no
 * device.
 */
package unnamed;

final class DeleteFailureRunnable implements Runnable {
    private DeleteFailureAdapter adapter;
    private int status;
    private String message;

    @Override
    public final void run() {
        adapter.callback.onResult(1, status, message, null);
    }

    DeleteFailureRunnable(DeleteFailureAdapter adapter, int status, String message) {
        this.adapter = adapter;
        this.status = status;
        this.message = message;
    }
}
