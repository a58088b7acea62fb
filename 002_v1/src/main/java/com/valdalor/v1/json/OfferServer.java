/*
 * Builds request paths under /v1/offers and sends them through the inherited Rest client. The GET
 * methods read one offer by uuid, the near, saved and redeemed lists, or the whole collection
 * filtered by a query table. postRedeem is the only write: it POSTs to a per-offer redeem path.
 * All paths come from the path helpers at the bottom, which add ".json" unless told otherwise.
 */
package com.valdalor.v1.json;

import com.valdalor.JSONException;
import com.valdalor.JSONHelper;
import com.valdalor.json.Server;
import com.valdalor.remote.exception.UnauthorizedException;
import com.valdalor.rest.Rest;

import java.io.IOException;
import java.util.Hashtable;

public class OfferServer extends Server {

	public OfferServer(String address, Rest server) {
		super();
		setAddress(address);
		setRestServer(server);
	}

	public JSONHelper get(String uuid) throws IOException, JSONException {
		String path = path(uuid);
		return getOfferFromLocation(path);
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
	 * Sends q as the query table with GET "/v1/offers/redeemed.json".
	 */
	public JSONHelper getRedeemed(Hashtable q) throws IOException, JSONException {
		String path = path("redeemed");
		return server.doGet(path, q);
	}

	public JSONHelper getOfferFromLocation(String location) throws IOException, JSONException {
		return server.doGet(location);
	}

	public JSONHelper get(Hashtable q) throws UnauthorizedException, IOException, JSONException {
		String path = path();
		return server.doGet(path, q);
	}
	
	/**
	 * Sends no body; for uuid "abc" the path is "/v1/offers/abc/redeem.json", since ".json" is
	 * added after the "/redeem" segment.
	 */
	public JSONHelper postRedeem(String uuid) throws UnauthorizedException, IOException, JSONException {
		String path = path(uuid + "/redeem");
		return server.doPost(path);
	}	
	
	public String path() {
		return "/v1/offers.json";
	}

	public String path(String action) {
		return path(action, ".json");
	}
	
	/**
	 * Joins "/v1/offers/", the action and the type, with no escaping, so a uuid holding "/" or "?"
	 * changes the path.
	 */
	public String path(String action, String type) {
		return new StringBuffer("/v1").append("/offers/").append(action)
				.append(type).toString();
	}
}
