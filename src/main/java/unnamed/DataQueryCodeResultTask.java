/*
 * Runnable that reports a failed data query with status 1. It passes the failure code, the message
 * and the payload without its first byte.
 */
package unnamed;

final class DataQueryCodeResultTask implements Runnable {
    private DataQueryCodeForwarder owner;
    private int code;
    private Object payload;
    private String message;

    DataQueryCodeResultTask(DataQueryCodeForwarder owner, int code, Object payload, String message) {
        super();
        this.owner = owner;
        this.code = code;
        this.payload = payload;
        this.message = message;
    }

    @Override
    public final void run() {
        byte[] fetchedData = null;

        // A payload that is not a byte array, null included, yields null data.
        byte[] byteArray = payload instanceof byte[] ? (byte[]) payload : null;
        if (byteArray != null) {
            // An empty or one-byte array also gives null data; a 5-byte payload yields its last 4
            // bytes.
            if (byteArray.length > 1) {
                fetchedData = new byte[byteArray.length - 1];
                System.arraycopy(byteArray, 1, fetchedData, 0,
                        byteArray.length - 1);
            }
        }

        owner.callback.onResult(1, code, fetchedData, message);
    }
}
