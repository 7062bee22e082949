/*
 * Holds the context for relay operations; the relay adapters report through
 * MessageOperation.MessageCallback.
 */
package unnamed;

import android.content.Context;

public class MessageRelayOperation extends BaseLockOperation {
    public static final String TAG = MessageRelayOperation.class.getSimpleName();
    public Context context;

    public MessageRelayOperation(Context context) {
        this.context = context;
    }
}
