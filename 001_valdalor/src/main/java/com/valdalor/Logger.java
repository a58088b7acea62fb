package com.valdalor;

/**
 * Writes tagged messages to standard error. Debug and trace stay quiet unless the system property
 * valdalor.debug is true.
 */
public class Logger {

	public void debug(String tag, String message) {
		if (DEBUG) {
			print("D", tag, message);
		}
	}

	public void trace(String tag, String message) {
		if (DEBUG) {
			print("T", tag, message);
		}
	}

	public void info(String tag, String message) {
		print("I", tag, message);
	}

	public void error(String tag, String message) {
		print("E", tag, message);
	}

	private void print(String level, String tag, String message) {
		// For example, error("Net", "down") prints "E/Net: down".
		System.err.println(level + "/" + tag + ": " + message);
	}

	/**
	 * Read once when the class loads, so setting valdalor.debug later in the run changes nothing.
	 */
	private static final boolean DEBUG = Boolean.getBoolean("valdalor.debug");
}
