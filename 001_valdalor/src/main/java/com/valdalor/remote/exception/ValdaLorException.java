package com.valdalor.remote.exception;

import java.io.IOException;

/**
 * ValdaLorException should be used as the base class from which other
 * ValdaLorExceptions should extend.  Instead of using IOException throughout
 * or using RuntimeException or having a plethora of ValdaLor Exceptions not derived
 * from any particular base exception - this is helps the library standardize 
 * exception handling
 * 
 * 
 */
public class ValdaLorException extends IOException {
	/**
	 * Extends IOException, so every library exception below it is checked and can pass through
	 * methods declaring IOException.
	 */
	public ValdaLorException() {
		super();
	}
	public ValdaLorException(String s) {
		super(s);
	}
}
