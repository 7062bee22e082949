/*
 * Runnable that reports a successful data query with status 0, the success code and the message.
 * Unlike the status-only result tasks, it keeps the code.
 */
package unnamed;

final class DataQueryResultTask implements Runnable {
    private DataQueryForwarder owner;
    private int code;
    private Object payload;
    private String message;

    DataQueryResultTask(DataQueryForwarder owner, int code, Object payload, String message) {
        this.owner = owner;
        this.code = code;
        this.payload = payload;
        this.message = message;
    }

    @Override
    public final void run() {
        // the first byte of the payload is dropped
        byte[] data = null;
        byte[] bytes = payload instanceof byte[] ? ((byte[]) payload) : null;
        // Null, non-array and arrays of length 1 or less all give null; a 3-byte payload [a, b, c]
        // yields [b, c].
        if (bytes != null && bytes.length > 1) {
            data = new byte[bytes.length - 1];
            System.arraycopy(bytes, 1, data, 0, bytes.length - 1);
        }

        owner.callback.onResult(0, code, data, message);
    }
}
