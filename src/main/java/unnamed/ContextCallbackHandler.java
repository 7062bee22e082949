/*
 * Lock operation that holds an Android Context and declares the ContextCallback, through which
 * task results arrive as status, code and message.
 */
package unnamed;

import android.content.Context;

public class ContextCallbackHandler extends BaseLockOperation {

    public final static String TAG = ContextCallbackHandler.class.getSimpleName();
    public Context context;

    public ContextCallbackHandler(Context context) {
        this.context = context;
    }

    public interface ContextCallback {
        void onResult(int status, int code, String message);
    }

}
