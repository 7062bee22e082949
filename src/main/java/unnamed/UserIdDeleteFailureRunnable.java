/*
 * Calls the adapter's listener with result 1 for a failed delete, passing taskId as the error
 * argument and the payload without its first byte.
 */
package unnamed;

final class UserIdDeleteFailureRunnable implements Runnable {
	private UserIdDeleteFailureAdapter forwarder;
	private int taskId;
	private Object payload;
	private String description;

	UserIdDeleteFailureRunnable(UserIdDeleteFailureAdapter forwarder, int taskId, Object payload, String description) {
		this.forwarder = forwarder;
		this.taskId = taskId;
		this.payload = payload;
		this.description = description;
	}

	@Override
	public final void run() {
		byte[] rawContent = null;
		if ((payload != null) && (payload instanceof byte[])) {
			rawContent = (byte[]) payload;
		}
		byte[] content = null;
		// A payload that isn't a byte[] or has at most one byte gives null; {5, 0, 1} gives {0,
		// 1}.
		if ((rawContent != null) && (rawContent.length > 1)) {
			content = new byte[rawContent.length - 1];
			System.arraycopy(rawContent, 1, content, 0, rawContent.length - 1);
		}
		forwarder.listener.onResponse(1, taskId, content, description);
	}
}
