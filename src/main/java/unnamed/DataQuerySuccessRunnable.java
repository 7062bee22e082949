/*
 * Delivers a successful data query to the caller as result type 0, with the task's code and the
 * payload minus its first byte.
 */
package unnamed;

final class DataQuerySuccessRunnable implements Runnable {
    private DataQuerySuccessAdapter adapter;
    private int status;
    private Object data;
    private String message;

    @Override
    public final void run() {
        byte[] bytes = null;
        byte[] forward;
        if (data != null && (data instanceof byte[])) {
            forward = (byte[]) data;
        } else {
            forward = null;
        }
        // Two or more bytes are needed: {0x01, 0x0a} becomes {0x0a}, while one byte, no bytes,
        // null or a non-byte[] value gives null data.
        if (forward != null && forward.length > 1) {
            bytes = new byte[(forward.length - 1)];
            System.arraycopy(forward, 1, bytes, 0, forward.length - 1);
        }
        adapter.callback.onResult(0, status, bytes, message);
    }

    DataQuerySuccessRunnable(DataQuerySuccessAdapter adapter, int status, Object data, String message) {
        this.adapter = adapter;
        this.status = status;
        this.data = data;
        this.message = message;
    }
}
