/*
 * Builds request paths under /v1/locations and sends GET requests through the Rest client held by
 * the Server base class. path() names the collection, and path(action) adds ".json", so get("abc")
 * fetches "/v1/locations/abc.json". getNear and getSaved use fixed action names and pass a query
 * table along with the request.
 */
package com.valdalor.v1.json;

import com.valdalor.JSONException;
import com.valdalor.JSONHelper;
import com.valdalor.json.Server;
import com.valdalor.remote.exception.UnauthorizedException;
import com.valdalor.rest.Rest;

import java.io.IOException;
import java.util.Hashtable;

public class LocationServer extends Server {

	/**
	 * Address and Rest client are set here because every request method below goes through the
	 * inherited server field.
	 */
	public LocationServer(String address, Rest server) {
		super();
		setAddress(address);
		setRestServer(server);
	}

	public JSONHelper get(String uuid) throws IOException, JSONException {
		String path = path(uuid);
		return getFromLocation(path);
	}

	public JSONHelper getNear(Hashtable q) throws IOException, JSONException {
		String path = path("near");
		return server.doGet(path, q);
	}

	public JSONHelper getSaved(Hashtable q) throws IOException, JSONException {
		String path = path("saved");
		return server.doGet(path, q);
	}
	
	/**
	 * The argument is sent as given, so it must already be a complete path such as one built by
	 * path(uuid).
	 */
	public JSONHelper getFromLocation(String location) throws IOException, JSONException {
		return server.doGet(location);
	}

	public JSONHelper get(Hashtable q) throws UnauthorizedException, IOException, JSONException {
		String path = path();
		return server.doGet(path, q);
	}
	
	public String path() {
		return "/v1/locations.json";
	}

	public String path(String action) {
		return path(action, ".json");
	}
	
	/**
	 * For example path("near", ".json") gives "/v1/locations/near.json"; an empty type leaves the
	 * path with no extension.
	 */
	public String path(String action, String type) {
		return new StringBuffer("/v1").append("/locations/").append(action)
				.append(type).toString();
	}


}
