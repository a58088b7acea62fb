/*
 * getLogger ignores its argument and returns a new stateless Logger on each call. getClassName
 * supplies a name without the package, suitable as a log tag.
 */
package com.valdalor;

public class LoggerFactory {

	public static Logger getLogger(Class clazz) {
		return new Logger();
	}

	/**
	 * The class's name without its package, e.g. "NativeDevice".
	 */
	public static String getClassName(Class clazz) {
		return clazz.getSimpleName();
	}
}
