/*
 * Holds the context for message operations and declares the callback that both the message
 * runnables and the relay runnables report through.
 */
package unnamed;

import android.content.Context;

public class MessageOperation extends BaseLockOperation {
    public static final String TAG = MessageOperation.class.getSimpleName();
    public Context context;

    public MessageOperation(Context context) {
        this.context = context;
    }

    public interface MessageCallback {
        void onResult(int resultType, int errorCode, String message);
    }
}
