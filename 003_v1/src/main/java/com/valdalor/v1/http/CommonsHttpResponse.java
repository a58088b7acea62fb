/*
 * Copies an HttpClient response's status and body when constructed, so later calls never touch the
 * connection; RestImpl hands it to parseResponse.
 */
package com.valdalor.v1.http;

import com.valdalor.remote.http.Response;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * HttpClient's HttpResponse as a Response. The body is read at once, which releases the
 * connection.
 */
public class CommonsHttpResponse implements Response {

	public CommonsHttpResponse(HttpResponse response) throws IOException {
		statusCode = response.getStatusLine().getStatusCode();
		// A response without an entity gets an empty body rather than null; the body is decoded
		// with the entity's own charset, or UTF-8 when it names none.
		body = null == response.getEntity() ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getBody() {
		return body;
	}

	public String toString() {
		return statusCode + " " + body;
	}

	private int statusCode;
	private String body;
}
