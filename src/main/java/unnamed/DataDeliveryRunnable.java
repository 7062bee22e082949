/*
 * Delivers a success result to the adapter's DataCallback with status 0 and the stored type as
 * second argument. The payload loses its first byte, e.g. {0x05,0x01,0x02} arrives as {0x01,0x02},
 * and data that is not a byte[] arrives as null.
 */
package unnamed;

final class DataDeliveryRunnable implements Runnable
{
    private DataListenerAdapter parent;
    private int type;
    private Object data;
    private String message;

    DataDeliveryRunnable(DataListenerAdapter parent, int type, Object data, String message)
    {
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
        if(data != null
            && data instanceof byte[])
        {
            payload = (byte[])data;
        }

        // Drops the leading byte; shorter payloads are delivered as null.
        if(payload != null
        && payload.length > 1)
        {
            result = new byte[payload.length - 1];
            System.arraycopy(payload, 1, result, 0, (payload.length - 1));
        }

        // To invoke callback.
        this.parent.callback.onResult(
            0,
            this.type,
            result,
            this.message);
    }
}
