package unnamed;

import java.util.concurrent.ThreadFactory;

public final class TrackedThreadFactory implements ThreadFactory {
	// region 构造函数

	/**
	 * Initializes a new instance of the TrackedThreadFactory class.
	 */
	public TrackedThreadFactory() {
	}

	// endregion


	// region 方法

	@Override
	public final Thread newThread(Runnable r) {
		// Every pool thread is counted in priorityThreadCount, never in threadCount.
		return new TrackedThread(true, r);
	}

	// endregion
}
