/*
 * Delivers a failed user-ID query to the listener as result type 1, with the payload minus its
 * first byte.
 */
package unnamed;

final class UserIdFailureRunnable implements Runnable {
    private UserIdFailureAdapter adapter;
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
        // Only arrays of two or more bytes are passed on; for example {0x01, 0x02, 0x03} becomes
        // {0x02, 0x03}. Shorter, null or non-byte[] data gives null.
        if (forward != null && forward.length > 1) {
            bytes = new byte[(forward.length - 1)];
            System.arraycopy(forward, 1, bytes, 0, forward.length - 1);
        }
        adapter.listener.onResult(1, status, bytes, message);
    }

    UserIdFailureRunnable(UserIdFailureAdapter adapter, int status, Object data, String message) {
        this.adapter = adapter;
        this.status = status;
        this.data = data;
        this.message = message;
    }
}
