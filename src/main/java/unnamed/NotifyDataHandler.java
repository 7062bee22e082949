/*
 * Lock operation that keeps the Context it was built with and defines DataCallback, which the
 * listener adapters call with status 0 for success and 1 for failure.
 */
package unnamed;

import android.content.Context;

public class NotifyDataHandler extends BaseLockOperation
{
    public static final String TAG = NotifyDataHandler.class.getSimpleName();
    public Context context;

    public NotifyDataHandler(
        Context context)
    {
        this.context = context;
    }

    public interface DataCallback
    {
        public abstract void onResult(
            int status,
            int errorCode,
            byte[] dataTypeData,
            String message);
    }
}
