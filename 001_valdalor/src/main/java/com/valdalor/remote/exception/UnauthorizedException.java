package com.valdalor.remote.exception;

import com.valdalor.remote.http.Response;

/**
 * Basic exception for all unauthorized errors
 * 
 * 
 */
public class UnauthorizedException extends ValdaLorApiException {
	

	/**
	 * Empty message and null response, so getResponse returns null.
	 */
	public UnauthorizedException() {

		super("", null);
	}
	
    /**
     * Constructor
     * 
     * @param msg  Error message
     */
    public UnauthorizedException(String msg)
    {
  	  super(msg, null);
    }
    
    public UnauthorizedException(String msg, Response r) {
    	super(msg, r);
    }

}
