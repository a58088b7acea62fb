package com.valdalor.remote.exception;

/**
 * When occur an error with OAuth
 * 
 */
public class OAuthException extends RemoteException
{
	/**
	 * Constructor
	 */
	public OAuthException()
	{
		super();
	}

    /**
     * Constructor
     * 
     * @param msg  Error message
     */
    public OAuthException(String msg)
    {
  	  super(msg);
    }
    /**
     * Constructor
     * 
     * @param msg  Error message
     * @param cause  Error cause
     */
    public OAuthException(String msg, Throwable cause) {
    	super(msg);
    	initCause(cause);
    	this.cause = cause;
    }
     
    
    /**
     * Returns the cause given to the constructor, or null; the argument is not used. The inherited
     * getCause() returns the same.
     */
    public Throwable getCause (Throwable cause) {
    	return this.cause;
    }
    Throwable cause ;
}
