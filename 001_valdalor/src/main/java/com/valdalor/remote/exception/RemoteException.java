package com.valdalor.remote.exception;

import com.valdalor.remote.http.Response;

/**
 * Basic class for all API related remote exceptions
 * 
 * 
 */
public class RemoteException extends ValdaLorException
{
	/**
	 * Constructor
	 */
	public RemoteException()
	{
		super();
	}

    /**
     * Constructor
     * 
     * @param msg  Error message
     */
    public RemoteException(String msg)
    {
  	  super(msg);
    }
    
	/**
	 * Constructor
	 * 
	 * @param msg  Error message
	 * @param response  Response
	 */
	public RemoteException(String msg, Response response)
	{
		super(msg);
		// The response may be null; no constructor here sets both response and code.
		this.response = response;
	}
	
	/**
	 * Constructor
	 * 
	 * @param msg  Error message
	 * @param rc  Response code
	 * 
	 */
	public RemoteException(String msg, int rc) {
		super(msg);
		code = new Integer(rc);
	}
	
	public Response getResponse()
	{
		return this.response;
	}
	
	private Response response;
	/**
	 * The code is appended before the response, each only when set, e.g. "...: msg : <code=500>".
	 */
	public String toString () {
		String s =super.toString();
		  if (null != code)
			  s += " : <code="+code+">";
		  if (null != response)
			  s += " : <response="+response.toString()+">";
		return s;
	}
	private Integer code = null;
}
