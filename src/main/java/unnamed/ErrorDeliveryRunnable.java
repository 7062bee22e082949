/*
 * Delivers a failure to the adapter's DataCallback with status 1 and the failure code as second
 * argument. The data loses its first byte, as in DataDeliveryRunnable, and a non-byte[] value
 * gives null.
 */
package unnamed;

final class ErrorDeliveryRunnable implements Runnable
{
    private ErrorListenerAdapter parent;
    private int type;
    private Object data;
    private String message;

    ErrorDeliveryRunnable(ErrorListenerAdapter parent, int type, Object data, String message) {
        this.parent = parent;
        this.type = type;
        this.data = data;
        this.message = message;
    }

    @Override
    public final void run()
    {
        byte[] result = null;
        byte[] payload = null;
        if (this.data != null
        && (this.data instanceof byte[]))
            payload = (byte[])this.data;
        // Drops the leading byte; shorter payloads are delivered as null.
        if (payload != null
        && payload.length > 1)
        {
            result = new byte[payload.length - 1];
            System.arraycopy(payload, 1, result, 0, payload.length - 1);
        }

        // To invoke callback.
        this.parent.callback.onResult(1, this.type, result, this.message);
    }
}
