/*
 * Runnable that calls its owner's callback with status 1 and the stored failure code and message.
 */
package unnamed;

final class RelayFailureRunnable implements Runnable {
    private RelayFailureAdapter owner;
    private int code;
    private String message;

    RelayFailureRunnable(RelayFailureAdapter owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        owner.callback.onResult(1, code, message);
    }
}
