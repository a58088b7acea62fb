/*
 * Each instance builds a StubApiServer on a free port loaded from ../stubs/data.json, which is
 * resolved against the working directory, plus a ValdaLor whose base is that server and a RestImpl
 * tied to it. The server is started with KEY and TOKEN, so clients signed with them are accepted;
 * valdaLor with any other token builds a client that UserRemoteTest expects to be refused with
 * 401.
 */
package com.valdalor.v1;

import com.valdalor.Config;
import com.valdalor.ValdaLor;
import com.valdalor.ValdaLorFactory;
import com.valdalor.oauth.Token;
import com.valdalor.rest.RestImpl;
import com.valdalor.stubs.StubApiServer;

import com.google.gson.Gson;

import java.io.IOException;

import org.json.JSONObject;

/**
 * The tests' one fixture: the stand-in API server on a free loopback port with stubs/data.json,
 * and the ValdaLor that reaches it.
 */
public class ApiFixture {
	public static final String KEY = "test-key";
	public static final String TOKEN = "test-token";

	public StubApiServer server;
	public ValdaLor ls;
	public RestImpl rest;

	public ApiFixture() throws IOException {
		server = new StubApiServer(0, "../stubs/data.json", KEY, TOKEN);
		ls = valdaLor("http://127.0.0.1:" + server.getPort(), TOKEN);
		rest = rest(ls);
	}

	/**
	 * GETs path from the stand-in and parses its object under name as the remotes do, with Gson.
	 */
	public <T> T get(String path, String name, Class<T> type) throws Exception {
		return new Gson().fromJson(object(path, name).toString(), type);
	}

	public JSONObject object(String path, String name) throws Exception {
		// The answer of doGet is turned into text, parsed again with org.json, and the object
		// under name is taken; for example, object("/v1/networks/n1.json", "network") gives the
		// network itself.
		return new JSONObject(rest.doGet(path).toString()).getJSONObject(name);
	}

	public static RestImpl rest(ValdaLor ls) {
		RestImpl rest = new RestImpl();
		rest.setValdaLor(ls);
		return rest;
	}

	public static ValdaLor valdaLor(String base, final String token) {
		// Every ValdaLor built here shares KEY and the same consumer secret; only the token
		// differs.
		return ValdaLorFactory.createValdaLor(new Config(base, KEY, "test-secret"), new Token() {
			public Object getValue() {
				// A new scribe Token is built on every getValue call; RestImpl reads it once, in
				// setValdaLor.
				return new org.scribe.model.Token(token, "test-token-secret");
			}
		});
	}
}
