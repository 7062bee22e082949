/*
 * Holds the Android context for data queries and declares the callback that the query runnables
 * report through, with result type 0 for success and 1 for failure.
 */
package unnamed;

import android.content.Context;

public class DataQueryOperation extends BaseLockOperation {
    public static final String TAG = DataQueryOperation.class.getSimpleName();

    public interface DataQueryCallback {
        void onResult(int resultType, int errorCode, byte[] data, String message);
    }

    public Context context;

    public DataQueryOperation(Context context) {
        this.context = context;
    }
}
