/*
 * Builds the paths for the network resource under /v1 and sends GET and POST requests through the
 * server field inherited from Server. For uuid "abc", path gives /v1/networks/abc.json, and
 * get(Hashtable) sends its parameters to /v1/networks.json. postStream wraps the message in a JSON
 * body under the key "network.message" and posts it to that network's stream path.
 */
package com.valdalor.v1.json;

import com.valdalor.JSONException;
import com.valdalor.JSONHelper;
import com.valdalor.json.Server;
import com.valdalor.remote.exception.UnauthorizedException;
import com.valdalor.rest.Rest;

import java.io.IOException;
import java.util.Hashtable;

/*
 * Represents a ValdaLor network server
 * 
 */
public class NetworkServer extends Server {

	public NetworkServer(String address, Rest server) {
		super();
		setAddress(address);
		setRestServer(server);
	}

	public JSONHelper get(String uuid) throws IOException, JSONException {
		String path = path(uuid);		
		return getNetworkFromLocation(path);
	}
	
	public JSONHelper getNetworkFromLocation(String location) throws IOException, JSONException {		
		return server.doGet(location);
	}
	
	public JSONHelper get(Hashtable params) throws UnauthorizedException, IOException, JSONException {
		String path = path();		
		return server.doGet(path, params);
	}
	
	public JSONHelper postStream(String uuid, String message) throws UnauthorizedException, IOException, JSONException {
		JSONHelper json = new JSONHelper();
		json.putString("network.message", message);
		// For uuid "abc" the path is /v1/networks/abc/stream.json.
		String path = path(new StringBuffer(uuid).append("/").append("stream").toString());
		return server.doPost(path, json.toString());
	}	
	
	public String path() {
		return "/v1/networks.json";
	}
	
	public String path(String action) {
		return path(action, ".json");
	}
	
	/**
	 * format is appended right after action, so it must carry its own leading dot, as ".json" from
	 * path(String) does.
	 */
	public String path(String action, String format) {
		return new StringBuffer("/v1")
				.append("/networks/")
				.append(action).append(format)
				.toString();			
	}
}
