/*
 * A FutureTask whose toString gives its name, so a queued task shows up by name when printed.
 */
package com.valdalor;

import java.util.concurrent.FutureTask;

/**
 * A named piece of work that a Scheduler runs; get() waits for it to finish.
 */
public class Task extends FutureTask<Object> {

	public Task(String name, Runnable r) {
		// With a null result, get() returns null once run finishes, and rethrows anything run
		// threw wrapped in an ExecutionException.
		super(r, null);
		this.name = name;
	}

	public String toString() {
		return name;
	}

	private String name;
}
