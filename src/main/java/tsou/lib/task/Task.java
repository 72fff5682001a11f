/*
 * Work unit for TaskManager whose ordering puts higher priority first.
 */
package tsou.lib.task;

/**
 * 后台任务，按优先级执行
 */
public abstract class Task implements Runnable, Comparable<Task> {
	public static final int TASK_PRIORITY_HEIGHT = 3;
	public static final int TASK_PRIORITY_NORMAL = 2;
	public static final int TASK_PRIORITY_LOW = 1;

	private final int priority;

	public Task(int priority) {
		this.priority = priority;
	}

	protected abstract void doTask();

	@Override
	public void run() {
		doTask();
	}

	@Override
	public int compareTo(Task another) {
		// Higher priority sorts first: for a task of 3 against one of 1, this gives 1 − 3 = −2, so
		// the priority-3 task is taken from the queue earlier.
		return another.priority - priority;
	}
}
