/*
 * Delivers a successful AP configuration to the forwarder's listener as result 0 and error 0, with
 * the task's description.
 */
package unnamed;

final class ApConfigPostRunnable implements Runnable {
	private ApConfigForwarder forwarder;
	private String description;

	ApConfigPostRunnable(ApConfigForwarder forwarder, String description) {
		this.forwarder = forwarder;
		this.description = description;
	}

	@Override
	public final void run() {
		forwarder.listener.onResponse(0, 0, description);
	}
}
