/*
 * Runnable that, when run, passes its stored failure code and message, with the parent adapter's
 * owner and listener, to DeviceActivationOperation.notifyFailure.
 */
package unnamed;

final class ActivateFailureRunnable implements Runnable
{
    private ActivateFailureAdapter parent;
    private int code;
    private String message;

    ActivateFailureRunnable(ActivateFailureAdapter parent, int code, String message)
    {
        this.parent = parent;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run()
    {
        DeviceActivationOperation.notifyFailure(this.parent.owner, this.parent.listener, this.code, this.message);
    }
}
