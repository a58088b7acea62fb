package com.valdalor.remote.exception;

/**
 * Network timeout exception
 * 
 * 
 */
public class NetworkTimeoutException extends NetworkException
{
	/**
	 * Constructor
	 */
	public NetworkTimeoutException()
	{
		// Handlers catching NetworkException also receive timeouts.
		super();
	}
  /**
   * Constructor
   * 
   * @param msg  Error message
   */
  public NetworkTimeoutException(String msg)
  {
	  super(msg);
  }
}
