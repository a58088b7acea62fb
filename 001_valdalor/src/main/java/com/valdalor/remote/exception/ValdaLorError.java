package com.valdalor.remote.exception;

/**
 * ValdaLorError is a subclass of RuntimeException that is thrown by the
 * ValdaLor library code.
 * 
 * ValdaLor library code should throw this type of "error" for irrecoverable,
 * fatal errors etc.
 * 
 * 
 */
public class ValdaLorError extends RuntimeException {

	/**
	 * The wrapped exception is kept only here, not passed to super, so it is shown only through
	 * getException, toString and printStackTrace.
	 */
	Exception e;

	// ----------------------------------------------------------

	public ValdaLorError() {
		super();
	}

	public ValdaLorError(String s) {
		super(s);
	}
	
	public ValdaLorError(String s, Exception e) {
		super(s);
		this.e = e;
	}

	public Exception getException() {
		return this.e;
	}
	
	// ----------------------------------------------------------

	/**
	 * Since we are throwing this type exceptions to capture possible RTE+errors
	 * it is useful to print both the extended exception that is thrown and the
	 * original exception/error, if one exists.
	 */
	public String toString() {
		// With a cause this yields, for example,
		// "com.valdalor.remote.exception.ValdaLorError: msg,Original :" followed by the
		// cause's own string.
		String s = super.toString();
		if (e != null) {
			s += ",Original :"+e;
		}
		return s;
	}

	// ----------------------------------------------------------

	/**
	 * Since we are throwing this type of exception to capture possible
	 * RTE+errors it is useful to print both the extended exception that is
	 * thrown and the original exception/error, if one exists.
	 */
	public void printStackTrace() {
		// The wrapped trace is printed first under an "Original" line on standard error, then this
		// one.
		if (e != null) {
			System.err.println("Original");
			e.printStackTrace();
		} 
		super.printStackTrace();
	}

	// ----------------------------------------------------------

}
