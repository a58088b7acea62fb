package com.valdalor.remote.exception;

import com.valdalor.remote.http.Response;

/**
 * Exception ResponseParseException is thrown when a response cannot be parsed
 * 
 */
public class ResponseParseException extends RemoteException {
	/**
	 * Constructor
	 */
	public ResponseParseException()
	{
		super();
	}

  /**
   * Constructor
   * 
   * @param msg  Error message
   */
  public ResponseParseException(String msg)
  {
	  super(msg);
  }
  
  /**
   * The code goes to this class's own field, not RemoteException's, so only this toString appends
   * it.
   */
  public ResponseParseException(String msg, int rc){
	  super(msg);
	  code =new Integer(rc);
  }
  
  /**
   * Constructor
   * 
   * @param msg  Error message
   * @param response   Response
   */
  public ResponseParseException(String msg, Response response)
  {
	  super(msg,response);
  }
  
  /**
   * These fields are separate from RemoteException's private ones of the same names; their values
   * are appended after super's output. The response goes to RemoteException's field alone.
   */
  public String toString () {
		String s =super.toString();
		  if (null != code)
			  s += " : <code="+code+">";
		  if (null != response)
			  s += " : <response="+response+">";
		return s;
	  }
 
  private Integer code= null;
  private Response response=null;
 
}
