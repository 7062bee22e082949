/*
 * Runnable that reports unlock success to the UnlockCallback as status 0 and code 0, plus the
 * message.
 */
package unnamed;

final class UnlockStatusTask implements Runnable {
    private UnlockStatusForwarder owner;
    private String message;

    UnlockStatusTask(UnlockStatusForwarder owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        owner.callback.onResult(0, 0, message);
    }
}
