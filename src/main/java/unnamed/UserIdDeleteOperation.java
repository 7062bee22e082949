package unnamed;

import android.content.Context;

public class UserIdDeleteOperation extends BaseLockOperation {
	public Context context;
	public static final String TAG = UserIdDeleteOperation.class.getSimpleName();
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
	public interface UserIdDeleteCallback {

		void onResponse(int res, int error, byte[] payload, String description);
	}

	public UserIdDeleteOperation(Context context) {
		this.context = context;
	}
}
