/*
 * Runs background tasks on one shared cached thread pool, which starts threads as needed and
 * reuses idle ones. execute returns without waiting for the task.
 */
package cn.dalvotor.control.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程池，网络请求等耗时任务在这里执行，不占用调用线程
 */
public final class ThreadManager {
	private static final ThreadManager instance = new ThreadManager();
	private final ExecutorService executor = Executors.newCachedThreadPool();

	private ThreadManager() {
	}

	public static ThreadManager getInstance() {
		return instance;
	}

	public void execute(Runnable task) {
		executor.execute(task);
	}
}
