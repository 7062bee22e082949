/*
 * Runnable queued by ConfigResultForwarder that reports a failure to its listener as status 1,
 * carrying the failure code and message.
 */
package unnamed;

final class ConfigResultTask implements Runnable {
    private ConfigResultForwarder owner;
    private int code;
    private String message;

    ConfigResultTask(ConfigResultForwarder owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        owner.callback.onResponse(1, code, message);
    }
}
