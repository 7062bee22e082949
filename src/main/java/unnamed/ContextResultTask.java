/*
 * Runnable that reports success to a ContextCallback as status 0 and code 0, plus the task's
 * message.
 */
package unnamed;

final class ContextResultTask implements Runnable {
    private ContextCallbackForwarder owner;
    private String message;

    ContextResultTask(ContextCallbackForwarder owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        owner.callback.onResult(0, 0, message);
    }
}
