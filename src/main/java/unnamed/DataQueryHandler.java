/*
 * Lock operation that holds an Android Context and declares the DataQueryCallback, which receives
 * status, code, byte data and message.
 */
package unnamed;

import android.content.Context;

public class DataQueryHandler extends BaseLockOperation {

    public final static String TAG = DataQueryHandler.class.getSimpleName();

    public Context context;

    public DataQueryHandler(Context context) {
        super();
        this.context = context;
    }

    public interface DataQueryCallback {

        void onResult(int status, int code, byte[] data, String message);
    }

}
