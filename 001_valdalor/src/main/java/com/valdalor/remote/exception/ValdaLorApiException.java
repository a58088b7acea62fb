/*
 * Remote exception for API communication, built only from a message and a response, which may be
 * null.
 */
package com.valdalor.remote.exception;

import com.valdalor.remote.http.Response;

/**
 * Base class for api-communication exceptions
 * 
 * 
 */
public class ValdaLorApiException extends RemoteException {
	public ValdaLorApiException(String error, Response response) {
		super(error, response);
	}
}
