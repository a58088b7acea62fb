/*
 * Reads and updates users under /v1/users through the inherited Rest client. Reads fetch one user
 * by uuid or query the collection with a parameter table. update sends a PUT with form parameters
 * and files to a path that has no ".json" suffix.
 */
package com.valdalor.v1.json;

import com.valdalor.JSONException;
import com.valdalor.JSONHelper;
import com.valdalor.ValdaLor;
import com.valdalor.json.Server;
import com.valdalor.remote.exception.UnauthorizedException;
import com.valdalor.rest.Rest;

import java.io.IOException;
import java.util.Hashtable;

public class UserServer extends Server {



	/**
	 * Only the address and Rest client are stored; the ValdaLor argument is not kept.
	 */
	public UserServer(ValdaLor ls, String address, Rest server) {
		super();
		setAddress(address);
		setRestServer(server);
	}

	public JSONHelper get(String uuid) throws IOException, JSONException {
		String path = path(uuid);
		return getFromLocation(path);
	}
	
	public JSONHelper getFromLocation(String location) throws IOException, JSONException {
		return server.doGet(location);
	}
	
	public JSONHelper get(Hashtable q) throws UnauthorizedException, IOException, JSONException {
		String path = path();
		return server.doGet(path, q);
	}

	/**
	 * path(uuid, "") drops the extension, so for uuid "abc" the PUT goes to "/v1/users/abc" and
	 * not "/v1/users/abc.json".
	 */
	public JSONHelper update(String uuid, Hashtable httpDataParameters, Hashtable dataFiles) throws UnauthorizedException, IOException, JSONException {
		String path = path(uuid, "");
		return server.doPut(path, httpDataParameters, dataFiles);
	}	
	
	public String path() {
		return "/v1/users.json";
	}

	public String path(String action) {
		return path(action, ".json");
	}
	
	/**
	 * The type is added verbatim after the action; ".json" comes from path(action), and an empty
	 * string gives a bare path.
	 */
	public String path(String action, String type) {
		return new StringBuffer("/v1").append("/users/").append(action)
				.append(type).toString();
	}
}
