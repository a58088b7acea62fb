/*
 * Wraps each Runnable in a named Task and queues it on a single-threaded executor, so tasks never
 * overlap and each waits for the ones before it. The returned Task lets a caller block on get()
 * until that task, and so everything queued before it, has run.
 */
package com.valdalor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs tasks one at a time on its own thread, in the order they were scheduled.
 */
public class Scheduler {

	public Task scheduleTask(String name, Runnable r) {
		Task task = new Task(name, r);
		executor.execute(task);
		return task;
	}

	/**
	 * The executor creates its one worker thread on demand, named "ValdaLor Scheduler" and made a
	 * daemon so it never keeps the JVM alive. Callers can check that name to tell whether they are
	 * running on it.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "ValdaLor Scheduler");
			thread.setDaemon(true);
			return thread;
		}
	});
}
