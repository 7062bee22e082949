/*
 * Base for operations whose listener gets only a result, an error code and a description; it holds
 * the Context the operation runs with.
 */
package unnamed;

import android.content.Context;

public class SimpleResponseTask extends BaseLockOperation {
	public Context context;
	public static final String TAG = SimpleResponseTask.class.getSimpleName();

	public interface SimpleResponseListener {
		public void onResponse(int res, int error, String description);
	}

	public SimpleResponseTask(Context context) {
		this.context = context;
	}
}
