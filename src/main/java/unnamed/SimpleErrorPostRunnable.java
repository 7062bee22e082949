/*
 * Delivers a failure to the simple listener as result 1, with the stored error code and
 * description.
 */
package unnamed;

final class SimpleErrorPostRunnable implements Runnable {
	private SimpleErrorForwarder forwarder;
	private int errorCode;
	private String description;

	SimpleErrorPostRunnable(SimpleErrorForwarder forwarder, int errorCode, String description) {
		this.forwarder = forwarder;
		this.errorCode = errorCode;
		this.description = description;
	}

	@Override
	public final void run() {
		forwarder.listener.onResponse(1, errorCode, description);
	}
}
