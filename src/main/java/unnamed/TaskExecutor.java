package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池，用来执行任务
 */
public final class TaskExecutor {
	// region 字段/属性
	/**
	 * The instance for the singleton.
	 */
	private static TaskExecutor INSTANCE = new TaskExecutor();

	private ExecutorService executor;

	// endregion


	// region 构造函数

	/**
	 * Initializes a new instance of the TaskExecutor class.
	 */
	private TaskExecutor() {
        // The cached pool reuses idle threads and otherwise creates new ones. Every thread comes
        // from TrackedThreadFactory.
        this.executor = Executors.newCachedThreadPool(new TrackedThreadFactory());
	}

	// endregion


	// region 属性

	/**
	 * Get the instance of the class.
	 */
	public static TaskExecutor getInstance() {
		return INSTANCE;
	}

	// endregion


	// region 方法

	/**
	 * Execute the task.
	 * @param task
	 */
	public synchronized void execute(Runnable task) {
		this.executor.execute(task);
	}

	/**
	 * Execute the task.
	 * @param task
	 */
	public synchronized void execute(Runnable task, boolean highPriority) {
		// The task is wrapped so that, with highPriority set, it runs at background thread priority.
		this.executor.execute(new PriorityRunnable(this, highPriority, task));
	}

	// endregion

	// 记录创建的thread数量
	public int priorityThreadCount = 0;
	/**
	 * Both counters are guarded by lock and updated only by TrackedThread.
	 */
	public int threadCount = 0;

	// 创建锁
	Object lock = new Object();

}
