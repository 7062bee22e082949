/*
 * Failure callback for an activation task. It keeps the operation and its caller's callback so
 * that ActivateFailureRunnable can report the failure through
 * DeviceActivationOperation.notifyFailure.
 */
package unnamed;

public final class ActivateFailureAdapter implements BaseTask.FailureCallback
{
    /**
     * Both fields are package-visible because ActivateFailureRunnable reads them.
     */
    final DeviceActivationOperation owner;
    final DeviceActivationOperation.ActivateCallback listener;

    public ActivateFailureAdapter(DeviceActivationOperation owner, DeviceActivationOperation.ActivateCallback listener)
    {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onFailure(int errorCode, Object data, String errorMessage)
    {
        // Moves failure handling onto TaskExecutor. The data argument is dropped.
        TaskExecutor.getInstance().execute(new ActivateFailureRunnable(this, errorCode, errorMessage));
    }
}
