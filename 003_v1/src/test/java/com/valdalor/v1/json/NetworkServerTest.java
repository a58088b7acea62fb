/*
 * Tests NetworkServer's raw JSON calls: reading a network, posting to its stream, and the errors
 * that come back for an empty message or for a server that isn't listening. Each test has its own
 * fixture, so posts from one test don't show in another.
 */
package com.valdalor.v1.json;

import static org.junit.Assert.assertEquals;

import com.valdalor.remote.exception.NetworkException;
import com.valdalor.remote.exception.UnprocessableException;
import com.valdalor.v1.ApiFixture;

import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

public class NetworkServerTest {

	ApiFixture api = new ApiFixture();
	NetworkServer networks = new NetworkServer("networks", api.rest);

	public NetworkServerTest() throws Exception {
	}

	@After
	public void tearDown() {
		api.server.stop();
	}

	@Test
	public void getAndPostToStream() throws Exception {
		assertEquals("Friends", network().getString("name"));
		// postStream answers with a status object, not the network; the new message shows only on
		// a later get.
		assertEquals("{\"status\":true}", networks.postStream("n1", "Hello").toString());
		assertEquals("[\"Hello\"]", network().getJSONArray("stream").toString());
	}

	JSONObject network() throws Exception {
		return new JSONObject(networks.get("n1").toString()).getJSONObject("network");
	}

	@Test(expected = UnprocessableException.class)
	public void emptyMessageIsUnprocessable() throws Exception {
		// An empty message is expected to be answered with 422, which RestImpl turns into
		// UnprocessableException.
		networks.postStream("n1", "");
	}

	@Test(expected = NetworkException.class)
	public void serverNotListeningIsNetworkException() throws Exception {
		// Binding port 0 and closing the socket again gives a port with nothing listening on it,
		// so the connection is refused and surfaces as NetworkException.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		new NetworkServer("networks", ApiFixture.rest(ApiFixture.valdaLor("http://127.0.0.1:" + port, ApiFixture.TOKEN))).get("n1");
	}
}
