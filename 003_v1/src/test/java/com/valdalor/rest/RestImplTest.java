/*
 * Calls parseResponse directly with hand-built Response objects, so status handling is tested
 * without a server; this RestImpl is never given a ValdaLor, and nothing here needs one.
 */
package com.valdalor.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.valdalor.remote.exception.AccessDeniedException;
import com.valdalor.remote.exception.RemoteException;
import com.valdalor.remote.exception.ResponseParseException;
import com.valdalor.remote.http.Response;

import org.junit.Test;

public class RestImplTest {

	RestImpl rest = new RestImpl();

	Response response(final int code, final String body) {
		return new Response() {
			public int getStatusCode() { return code; }
			public String getBody() { return body; }
		};
	}

	/**
	 * Returns whatever parseResponse throws, using the same accepted codes as RestImpl.execute; if
	 * a status is accepted instead, the AssertionError fails the test.
	 */
	Exception failure(Response response) {
		try {
			rest.parseResponse(response, new int[] { 201, 200 });
		} catch (Exception e) {
			return e;
		}
		throw new AssertionError("accepted " + response.getStatusCode());
	}

	@Test
	public void parseResponseTurnsStatusIntoExceptions() throws Exception {
		assertEquals("[{\"a\":1}]", rest.parseResponse(response(201, "[{\"a\":1}]"), new int[] { 201, 200 }).toString());
		assertEquals(AccessDeniedException.class, failure(response(403, "{}")).getClass());
		assertEquals(RemoteException.class, failure(response(500, "{}")).getClass());
		// The text of a RemoteException is expected to include the code, as <code=500>.
		assertEquals(true, failure(response(500, "{}")).toString().contains("<code=500>"));
		Response html = response(200, "<html>");
		// The parse failure must carry the very Response it was given.
		assertSame(html, ((ResponseParseException) failure(html)).getResponse());
	}
}
