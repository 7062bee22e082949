/*
 * Runnable that reports success to a StatusCallback as status 0 and code 0, plus the message.
 */
package unnamed;

final class StatusResultTask implements Runnable {
    private StatusCallbackForwarder owner;
    private String message;

    StatusResultTask(StatusCallbackForwarder owner, String message) {
        super();
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        this.owner.callback.onResult(0, 0, this.message);
    }
}
