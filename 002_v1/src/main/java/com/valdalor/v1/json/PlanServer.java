/*
 * Sends a plain GET for the plan collection at "/v1/plans.json" through the inherited Rest client,
 * and offers path helpers for "/v1/plans/<action>.json".
 */
package com.valdalor.v1.json;

import com.valdalor.JSONException;
import com.valdalor.JSONHelper;
import com.valdalor.json.Server;
import com.valdalor.remote.exception.UnauthorizedException;
import com.valdalor.rest.Rest;

import java.io.IOException;

public class PlanServer extends Server {



	public PlanServer(String address, Rest server) {
		super();
		setAddress(address);
		setRestServer(server);
	}

	/**
	 * Sends no query parameters and fetches "/v1/plans.json", whatever the method name suggests.
	 */
	public JSONHelper punch_cards() throws UnauthorizedException, IOException, JSONException {
		String path = path();
		return server.doGet(path);
	}

	public String path() {
		return "/v1/plans.json";
	}

	public String path(String action) {
		return path(action, ".json");
	}
	
	public String path(String action, String type) {
		return new StringBuffer("/v1").append("/plans/").append(action)
				.append(type).toString();
	}
}
