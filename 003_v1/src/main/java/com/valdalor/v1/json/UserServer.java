/*
 * Builds the paths for the user resource under /v1 and sends requests through two clients. Reads
 * go through the plain Rest server set in the constructor. update sends a multipart form PUT
 * through a MultipartRest built from the ValdaLor instance. For uuid "abc", path gives
 * /v1/users/abc.json, and get(Hashtable) sends its parameters to /v1/users.json.
 */
package com.valdalor.v1.json;

import com.valdalor.JSONException;
import com.valdalor.JSONHelper;
import com.valdalor.ValdaLor;
import com.valdalor.json.Server;
import com.valdalor.remote.exception.UnauthorizedException;
import com.valdalor.rest.Rest;
import com.valdalor.v1.rest.MultipartRest;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

/*
 * Represents a ValdaLor user server
 * 
 */
public class UserServer extends Server {

	private MultipartRest mpServer;

	/**
	 * Fails when MultipartRest cannot be created. Only update uses mpServer.
	 */
	public UserServer(ValdaLor ls, String address, Rest server) throws IOException {
		this.setAddress(address);
		this.setRestServer(server);
		this.mpServer = new MultipartRest(ls);
	}

	public JSONHelper get(String uuid) throws IOException, JSONException {
		String path = path(uuid);
		return getFromLocation(path);
	}
	
	public JSONHelper getFromLocation(String location) throws IOException, JSONException {		
		return server.doGet(location);
	}
	
	public JSONHelper get(Hashtable params) throws UnauthorizedException,IOException, JSONException {
		String path = path();		
		return server.doGet(path, params);
	}
	
	/**
	 * The form and file maps are passed on unchanged. UserRemote calls this with uuid "current",
	 * which gives /v1/users/current.json, and with null fileParams when no image is given.
	 */
	public JSONHelper update(String uuid, Map<String, String> formParams,
			Map<String, File> fileParams) throws UnauthorizedException, IOException, JSONException {
		String path = path(uuid);
		return mpServer.doPutForm(path, formParams, fileParams);
	}

	public String path() {		
		return "/v1/users.json";
	}
	
	public String path(String action) {
		return path(action, ".json");
	}
	
	/**
	 * format is appended right after action with no separator, so ".json" must include its dot.
	 */
	public String path(String action, String format) {
		return new StringBuffer("/v1")
				.append("/users/").append(action)
				.append(format).toString();
	}
}
