/*
 * Adapts a success callback to a DataCallback by queuing a DataDeliveryRunnable on TaskExecutor,
 * so the DataCallback runs there rather than on the thread calling onSuccess.
 */
package unnamed;

public final class DataListenerAdapter implements BaseTask.SuccessCallback
{
    final NotifyDataHandler owner;
    final NotifyDataHandler.DataCallback callback;

    public DataListenerAdapter(NotifyDataHandler owner, NotifyDataHandler.DataCallback callback)
    {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(int code, Object data, String message)
    {
        TaskExecutor.getInstance().execute(
                new DataDeliveryRunnable(this, code, data, message));
    }
}
