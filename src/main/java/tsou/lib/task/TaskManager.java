/*
 * Runs Task objects on two background threads through a shared executor.
 */
package tsou.lib.task;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 在后台线程按优先级执行 Task
 */
public class TaskManager {
	private static TaskManager instance;
	/**
	 * Two fixed threads. The priority queue reorders only tasks waiting while both threads are
	 * busy, so a low task already running is not pre-empted.
	 */
	private final ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS,
			new PriorityBlockingQueue<Runnable>());

	public static synchronized TaskManager getInstance() {
		if (instance == null) {
			instance = new TaskManager();
		}
		return instance;
	}

	public void submit(Task task) {
		// execute queues the Task itself without a wrapper, so the priority queue can use
		// Task.compareTo.
		executor.execute(task);
	}
}
