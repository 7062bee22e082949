/*
 * Runnable that delivers an unlock failure to the UnlockCallback as status 1, followed by the
 * failure code and message.
 */
package unnamed;

final class UnlockCodeResultTask implements Runnable {
    private UnlockCodeForwarder owner;
    private int code;
    private String message;

    UnlockCodeResultTask(UnlockCodeForwarder owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        owner.callback.onResult(1, code, message);
    }
}
