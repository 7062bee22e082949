/*
 * Runnable that reports a failure to a StatusCallback as status 1, followed by the original code
 * and message.
 */
package unnamed;

final class StatusCodeResultTask implements Runnable {
    private StatusCodeForwarder owner;
    private int code;
    private String message;

    StatusCodeResultTask(StatusCodeForwarder owner, int code, String message) {
        super();
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        this.owner.callback.onResult(1, this.code, this.message);
    }
}
