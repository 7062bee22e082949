package unnamed;

final class PriorityRunnable implements Runnable {
	// region 字段/属性
	private Runnable task;

	private boolean highPriority = true;

	// endregion


	// region 构造函数

	/**
	 * Initializes a new instance of the PriorityRunnable class.
	 */
	PriorityRunnable(TaskExecutor executor, boolean isHighPriority, Runnable task) {
		this.highPriority = isHighPriority;
		this.task = task;
	}

	// endregion


	// region 属性


	// endregion


	// region 方法

	/**
	 * Run the task.
	 */
	@Override
	public final void run() {
		if (this.highPriority) {
			// The priority stays on the pool thread after the task returns, so a reused thread
			// keeps it.
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		}

		this.task.run();
	}

	// endregion
}
