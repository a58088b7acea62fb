/*
 * Sends save, like and share flags for any typed item as JSON POSTs under /v1/properties. Each
 * method builds a fresh JSONHelper body, turns type and uuid into a "type/uuid" action and posts
 * to path(action). For type "offers" and uuid "abc" the target is
 * "/v1/properties/offers/abc.json". The three methods differ only in the keys they put into the
 * body.
 */
package com.valdalor.v1.json;

import com.valdalor.JSONException;
import com.valdalor.JSONHelper;
import com.valdalor.json.Server;
import com.valdalor.remote.exception.UnauthorizedException;
import com.valdalor.rest.Rest;

import java.io.IOException;

public class PropertyServer extends Server {


	public PropertyServer(String address, Rest server) {
		super();
		setAddress(address);
		setRestServer(server);
	}

	public JSONHelper postSave(String type, String uuid, boolean save) throws UnauthorizedException, IOException, JSONException {
		JSONHelper json = new JSONHelper();
		// A false value is still sent, so this call can both set and clear the saved flag.
		json.putBoolean("property.saved", save);
		String path = path(new StringBuffer(type).append("/").append(uuid).toString());
		return server.doPost(path, json.toString());
	}
	
	public JSONHelper postLike(String type, String uuid, boolean like) throws UnauthorizedException, IOException, JSONException {
		JSONHelper json = new JSONHelper();
		json.putBoolean("property.like", like);
		String path = path(new StringBuffer(type).append("/").append(uuid).toString());
		return server.doPost(path, json.toString());
	}
	
	/**
	 * Always sets the like flag to true along with the network uuid and message, so posting to a
	 * network also counts as a like.
	 */
	public JSONHelper postOnNetwork(String type, String uuid, String network_uuid, String message) throws UnauthorizedException, IOException, JSONException {
		JSONHelper json = new JSONHelper();
		json.putBoolean("property.like", true);
		json.putString("network.uuid", network_uuid);
		json.putString("network.message", message);
		String path = path(new StringBuffer(type).append("/").append(uuid).toString());
		return server.doPost(path, json.toString());
	}	

	public String path() {
		return "/v1/properties.json";
	}

	public String path(String action) {
		return path(action, ".json");
	}
	
	public String path(String action, String type) {
		return new StringBuffer("/v1").append("/properties/").append(action)
				.append(type).toString();
	}
}
