package com.valdalor.remote.exception;

/**
 * Exception when login-request has been requested in current context.
 * 
 * 
 */
public class LoginException extends RuntimeException {

	/**
	 * Unchecked, unlike the ValdaLorException family, so callers need not declare it.
	 */
	public LoginException() {
		super();
	}

	public LoginException(String msg) {
		super(msg);
	}
	
	
}
