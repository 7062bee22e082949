package unnamed;

/**
 * Turns an ApConfigTask failure into a SimpleResponseListener call. onFailure queues a
 * ConfigResultTask on the TaskExecutor singleton, so the listener is called from there rather than
 * inside onFailure. The response object is dropped.
 */
final class ConfigResultForwarder implements BaseTask.FailureCallback {
    final ApConfigTask owner;
    final SimpleResponseTask.SimpleResponseListener callback;

    ConfigResultForwarder(ApConfigTask owner,
            SimpleResponseTask.SimpleResponseListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onFailure(int code, Object response, String message) {
        TaskExecutor.getInstance().execute(new ConfigResultTask(this, code, message));
    }
}
