package unnamed;

import android.content.Context;

public class ResponseTaskV2 extends BaseLockOperation {
	public Context context;
	public static final String TAG = ResponseTaskV2.class.getSimpleName();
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
	public interface ResponseListenerV2 {

		void onResponse(int res, int error, byte[] payload, String description);
	}

	public ResponseTaskV2(Context context) {
		this.context = context;
	}
}
