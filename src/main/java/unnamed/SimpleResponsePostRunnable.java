/*
 * Delivers a success to the simple listener as result 0 and error 0, with the stored description.
 */
package unnamed;

final class SimpleResponsePostRunnable implements Runnable {
	private SimpleResponseForwarder forwarder;
	private String description;

	SimpleResponsePostRunnable(SimpleResponseForwarder forwarder, String description) {
		this.forwarder = forwarder;
		this.description = description;
	}

	@Override
	public final void run() {
		forwarder.listener.onResponse(0, 0, description);
	}
}
