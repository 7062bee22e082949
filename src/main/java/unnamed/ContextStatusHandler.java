/*
 * Lock operation that holds an Android Context and declares the StatusCallback, through which task
 * results arrive as status, code and message.
 */
package unnamed;

import android.content.Context;

public class ContextStatusHandler extends BaseLockOperation {

    public final static String TAG = ContextStatusHandler.class.getSimpleName();
    public Context context;

    public ContextStatusHandler(Context context) {
        this.context = context;
    }

    public interface StatusCallback {
        void onResult(int status, int code, String message);
    }

}
