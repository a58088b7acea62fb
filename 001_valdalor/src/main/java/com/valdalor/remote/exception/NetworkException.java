package com.valdalor.remote.exception;

/**
 * Basic class for Network-level exceptions
 * 
 * 
 */
public class NetworkException extends RemoteException
{
	/**
	 * Constructor
	 */
	public NetworkException()
	{
		// Sets neither code nor response, so toString adds nothing.
		super();
	}

  /**
   * Constructor
   * 
   * @param msg  Error message
   */
  public NetworkException(String msg)
  {
	  super(msg);
  }
}
