/*
 * Lists rewards and places reward orders at "/v1/rewards.json" through the inherited Rest client;
 * both calls use the collection path and differ only in HTTP method.
 */
package com.valdalor.v1.json;

import com.valdalor.JSONException;
import com.valdalor.JSONHelper;
import com.valdalor.json.Server;
import com.valdalor.remote.exception.UnauthorizedException;
import com.valdalor.rest.Rest;

import java.io.IOException;

public class RewardServer extends Server {


	public RewardServer(String address, Rest server) {
		super();
		setAddress(address);
		setRestServer(server);
	}

	/**
	 * Sends a plain GET with no query table.
	 */
	public JSONHelper rewards() throws UnauthorizedException, IOException, JSONException {
		String path = path();
		return server.doGet(path);
	}
	
	/**
	 * Posts the reward uuid under the key "loyalty_recompense.uuid" to the same collection path
	 * that rewards() reads.
	 */
	public JSONHelper order(String uuid) throws UnauthorizedException, IOException, JSONException {
		JSONHelper json = new JSONHelper();
		json.putString("loyalty_recompense.uuid", uuid);
		String path = path();
		return server.doPost(path, json.toString());
	}	

	public String path() {
		return "/v1/rewards.json";
	}

	public String path(String action) {
		return path(action, ".json");
	}
	
	public String path(String action, String type) {
		return new StringBuffer("/v1").append("/rewards/").append(action)
				.append(type).toString();
	}
}
