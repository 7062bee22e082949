package unnamed;

final class ConnectionStateRunnable implements Runnable
{
    private ConnectionCallbackAdapter parent;
    private int code;
    private String message;

    ConnectionStateRunnable(ConnectionCallbackAdapter parent, int code, String message)
    {
        this.parent = parent;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run()
    {
        // Runs on the executor and forwards only the code and message.
        DeviceActivationOperation.notifyFailure(this.parent.owner, this.parent.listener, this.code, this.message);
    }
}
