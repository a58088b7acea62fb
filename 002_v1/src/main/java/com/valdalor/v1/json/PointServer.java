/*
 * Posts point collections to "/v1/points.json" through the inherited Rest client, and offers path
 * helpers for per-action paths under /v1/points.
 */
package com.valdalor.v1.json;

import com.valdalor.JSONException;
import com.valdalor.JSONHelper;
import com.valdalor.json.Server;
import com.valdalor.remote.exception.UnauthorizedException;
import com.valdalor.rest.Rest;

import java.io.IOException;

public class PointServer extends Server {


	public PointServer(String address, Rest server) {
		super();
		setAddress(address);
		setRestServer(server);
	}

	/**
	 * The body is a JSON string holding the uuid under the key "loyalty_plan.uuid", posted to the
	 * collection path instead of a per-uuid path.
	 */
	public JSONHelper collect(String uuid) throws UnauthorizedException, IOException, JSONException {
		JSONHelper json = new JSONHelper();
		json.putString("loyalty_plan.uuid", uuid);
		String path = path();
		return server.doPost(path, json.toString());
	}

	public String path() {
		return "/v1/points.json";
	}

	public String path(String action) {
		return path(action, ".json");
	}
	
	public String path(String action, String type) {
		return new StringBuffer("/v1").append("/points/").append(action)
				.append(type).toString();
	}
}
