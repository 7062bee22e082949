package unnamed;

import android.content.Context;

public class ResponseTask extends BaseLockOperation {
	public Context context;
	public static final String TAG = ResponseTask.class.getSimpleName();

	/**
	 * @param res
	 *            0 on success, 1 on failure
	 * @param error
	 *            code passed on by the task
	 * @param payload
	 *            payload of the task without its first byte, or null
	 * @param description
	 *            description passed on by the task
	 */
	public interface ResponseListener {
		public void onResponse(int res, int error, byte[] payload, String description);
	}

	public ResponseTask(Context context) {
		this.context = context;
	}
}
