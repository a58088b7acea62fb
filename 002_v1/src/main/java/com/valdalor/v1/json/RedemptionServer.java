/*
 * Reads and creates redemptions under /v1/redemptions through the inherited Rest client. Reads
 * fetch one redemption by uuid or query the collection, and create POSTs a JSON body that names
 * the offer to redeem.
 */
package com.valdalor.v1.json;

import com.valdalor.JSONException;
import com.valdalor.JSONHelper;
import com.valdalor.json.Server;
import com.valdalor.remote.exception.UnauthorizedException;
import com.valdalor.rest.Rest;

import java.io.IOException;
import java.util.Hashtable;

public class RedemptionServer extends Server{
	
	
	public RedemptionServer(String address, Rest server) {
		super();
		setAddress(address);
		setRestServer(server);
	}

	/**
	 * For uuid "abc" this fetches "/v1/redemptions/abc.json".
	 */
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
	 * The argument is an offer uuid, sent in the body under "redemption.offer_uuid" and posted to
	 * the collection path "/v1/redemptions.json".
	 */
	public JSONHelper create(String uuid) throws UnauthorizedException, IOException, JSONException {
		JSONHelper json = new JSONHelper();
		json.putString("redemption.offer_uuid", uuid);
		String path = path();
		return server.doPost(path, json.toString());
	}	
	
	public String path() {
		return "/v1/redemptions.json";
	}

	public String path(String action) {
		return path(action, ".json");
	}
	
	public String path(String action, String type) {
		return new StringBuffer("/v1").append("/redemptions/").append(action)
				.append(type).toString();
	}
}
