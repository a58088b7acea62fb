package com.valdalor.remote.exception;

import com.valdalor.remote.http.Response;

/**
 * Exception occurs when the requested resource is not found
 * 
 */
public class NoSuchObjectException extends ValdaLorApiException 
{
	

	  /**
	   * Constructor
	   * 
	   * @param msg  Error message
	   * @param response  Response
	   */
	  public NoSuchObjectException(String msg, Response response)
	  {
		  // RemoteException stores the response and appends it in toString.
		  super(msg, response);
	  }
}
