package com.valdalor.remote.exception;

/**
 * Exception on parsing error
 * 
 * 
 */
public class ParseException extends ValdaLorException
{
	/**
	 * Constructor
	 */
	public ParseException()
	{
		super();
	}
  /**
   * Constructor
   * 
   * @param msg  Error message
   */
  public ParseException(String msg)
  {
	  super(msg);
  }
  
  /**
   * Constructor
   * 
   * @param msg  Error message
   * @param rc  response code
   */
  public ParseException(String msg, int rc)
  {
	  super(msg);
	  // Boxed so that null means no code. A message "bad" with code 400 prints as
	  // "...ParseException: bad : <code=400>".
	  code =new Integer(rc);
  }
  
  public String toString () {
	  String s = super.toString();
	  if (null != code)
	  s += " : <code="+code+">";
	  return s;  
  }
  private Integer code = null;
}
