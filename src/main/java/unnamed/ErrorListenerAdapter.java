/*
 * Adapts a failure callback to a DataCallback by queuing an ErrorDeliveryRunnable on TaskExecutor,
 * so the DataCallback runs there rather than on the thread calling onFailure.
 */
package unnamed;

public final class ErrorListenerAdapter implements BaseTask.FailureCallback
{
    final NotifyDataHandler owner;
    final NotifyDataHandler.DataCallback callback;

    public ErrorListenerAdapter(NotifyDataHandler owner, NotifyDataHandler.DataCallback callback)
    {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onFailure(int code, Object data, String message)
    {
        TaskExecutor.getInstance().execute(
                new ErrorDeliveryRunnable(this, code, data, message));
    }
}
