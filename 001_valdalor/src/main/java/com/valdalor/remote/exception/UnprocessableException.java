package com.valdalor.remote.exception;

/**
 * Exception occurs when server cannot process our request (status-code 422)
 * 
 */
public class UnprocessableException extends RemoteException {
  /**
   * Carries no Response, so getResponse always returns null.
   */
  public UnprocessableException(String msg)
  {
    // hard-code status-code as 422 
    super(msg, 422);
  }
}
