/*
 * Counts live threads in counters on the TaskExecutor singleton, guarded by its lock. Each
 * constructor increments one counter, and finalize decrements the matching one.
 */
package unnamed;

public class TrackedThread extends Thread {
	// region 字段/属性
	private boolean highPriority = false;

	// endregion


	// region 构造函数
	public TrackedThread(boolean isHighPriority) {
		synchronized (TaskExecutor.getInstance().lock) {
			TaskExecutor.getInstance().threadCount++;
		}
	}

	public TrackedThread(boolean isHighPriority, Runnable target) {
		super(target);

		this.highPriority = true;

		synchronized (TaskExecutor.getInstance().lock) {
			TaskExecutor.getInstance().priorityThreadCount++;
		}
	}

	// endregion


	// region 方法

	@Override
	protected void finalize() throws Throwable {
		// The flag chooses the counter, so the one-argument constructor's threadCount increment is
		// undone here too.
		if (this.highPriority) {
			synchronized (TaskExecutor.getInstance().lock) {
				TaskExecutor.getInstance().priorityThreadCount--;
			}
		} else {
			synchronized (TaskExecutor.getInstance().lock) {
				TaskExecutor.getInstance().threadCount--;
			}
		}

		super.finalize();
	}

	// endregion
}
