/*
 * Runnable that delivers a failure to a ContextCallback as status 1, followed by the original
 * failure code and message.
 */
package unnamed;

final class ContextCodeResultTask implements Runnable {
    private ContextCodeForwarder owner;
    private int code;
    private String message;

    ContextCodeResultTask(ContextCodeForwarder owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        owner.callback.onResult(1, code, message);
    }
}
