/*
 * Parse exception that can wrap another exception; when one is wrapped, its message and stack
 * trace replace this exception's own.
 */
package com.valdalor;

import com.valdalor.remote.exception.ParseException;

// Parse exception that can carry an optional cause exception

public class JSONException extends ParseException {
	Exception e;
	
	public JSONException(Exception e) {
		super();
		this.e = e;
	}
	
	public JSONException(String s, int rc) {
		super(s, rc);
	}
	
	public JSONException(String s) {
		super(s);
	}
	
	public JSONException(String s, Exception e) {
		super(s);
		this.e = e;
	}
	
	/**
	 * The wrapped exception's message wins even when a message string was also given.
	 */
	@Override 
	public String getMessage() {
		if(e != null) {
			return e.getMessage();
		}
		return super.getMessage();
	}
	
	@Override
	public void printStackTrace() {
		if(e != null) {
			e.printStackTrace();
		} else {
			super.printStackTrace();
		}
	}
}
