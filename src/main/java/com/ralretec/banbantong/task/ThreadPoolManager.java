/*
 * Lazily created process-wide thread pool: getInstance builds it with double-checked locking, and
 * shutdown discards it so the next getInstance builds a new one.
 */
package com.ralretec.banbantong.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
	private static volatile ThreadPoolManager instance = null;
	private ExecutorService executor = null;

	public ThreadPoolManager() {
		// With an unbounded queue the executor never grows past its one core thread, so tasks run
		// one at a time in submission order.
		executor = new ThreadPoolExecutor(1, 3, 1000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
	}

	public static void shutdown() {
		if (instance != null) {
			synchronized (ThreadPoolManager.class) {
				if (instance.executor != null) {
					// shutdown lets queued tasks finish but rejects new ones, so code still
					// holding the old instance gets rejections.
					instance.executor.shutdown();
					instance = null;
				}
			}
		}
	}

	public static ThreadPoolManager getInstance() {
		if (instance == null) {
			synchronized (ThreadPoolManager.class) {
				if (instance == null) {
					instance = new ThreadPoolManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Null commands are ignored; submit returns null for them.
	 */
	public final void execute(Runnable command) {
		if (command != null) {
			executor.execute(command);
		}
	}

	public final Future<?> submit(Runnable command) {
		return command != null ? executor.submit(command) : null;
	}
}
