package com.valdalor.remote.exception;

/**
 * Exception thrown when accessing to resource is denied
 * 
 */
public class AccessDeniedException extends UnauthorizedException {
	/**
	 * Constructor
	 */
	public AccessDeniedException() {
		// It is an UnauthorizedException, so it carries a null response.
		super();
	}

	/**
	 * Constructor
	 * 
	 * @param msg  Error message
	 */
	public AccessDeniedException(String msg) {
		super(msg);
	}
}
