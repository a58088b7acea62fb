/*
 * Exercises the JSON servers against ApiFixture's Rest. Each server is built from a resource name
 * and the transport, and its list calls return items wrapped one by one. Changes made on the
 * server side, such as a redemption or a collected point, show up in later calls within the same
 * test.
 */
package com.valdalor.v1.json;

import static org.junit.Assert.assertEquals;

import com.valdalor.JSONHelper;
import com.valdalor.v1.ApiFixture;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

public class MerchantServersTest {

	ApiFixture api = new ApiFixture();
	/**
	 * The near queries send latitude and longitude as strings, here 50.37 and -4.14.
	 */
	Hashtable<String, String> plymouth = new Hashtable<String, String>();

	/**
	 * Declares Exception because the ApiFixture field initialiser can throw a checked exception.
	 */
	public MerchantServersTest() throws Exception {
		plymouth.put("latitude", "50.37");
		plymouth.put("longitude", "-4.14");
	}

	@After
	public void tearDown() {
		api.server.stop();
	}

	/** The uuids of a list of objects wrapped under name. */
	List<String> uuids(JSONHelper list, String name) throws Exception {
		List<String> uuids = new ArrayList<String>();
		JSONArray array = new JSONArray(list.toString());
		for (int i = 0; i < array.length(); i++) {
			uuids.add(array.getJSONObject(i).getJSONObject(name).getString("uuid"));
		}
		return uuids;
	}

	@Test
	public void locationsOneNearAndSaved() throws Exception {
		LocationServer locations = new LocationServer("locations", api.rest);
		assertEquals("Corner Cafe", new JSONObject(locations.get("l1").toString()).getJSONObject("location").getString("name"));
		// From these coordinates, l2 comes before l1.
		assertEquals(List.of("l2", "l1"), uuids(locations.getNear(plymouth), "location"));
		// An empty query still returns the saved location l1.
		assertEquals(List.of("l1"), uuids(locations.getSaved(new Hashtable()), "location"));
	}

	@Test
	public void offersOneNearSavedAndRedeemed() throws Exception {
		OfferServer offers = new OfferServer("offers", api.rest);
		assertEquals("l1", new JSONObject(offers.get("o1").toString()).getJSONObject("offer").getJSONObject("location").getString("uuid"));
		assertEquals(List.of("o2", "o1"), uuids(offers.getNear(plymouth), "offer"));
		assertEquals(List.of("o1"), uuids(offers.getSaved(new Hashtable()), "offer"));
		// Nothing is redeemed until postRedeem("o2"), whose reply wraps the redemption with its
		// offer; afterwards the redeemed list holds o2.
		assertEquals(List.of(), uuids(offers.getRedeemed(new Hashtable()), "offer"));
		assertEquals("o2", new JSONObject(offers.postRedeem("o2").toString()).getJSONObject("redemption").getJSONObject("offer").getString("uuid"));
		assertEquals(List.of("o2"), uuids(offers.getRedeemed(new Hashtable()), "offer"));
	}

	@Test
	public void collectingAPointAddsOneToItsCard() throws Exception {
		PlanServer plans = new PlanServer("plans", api.rest);
		assertEquals(List.of("c1"), uuids(plans.punch_cards(), "punch_card"));
		new PointServer("points", api.rest).collect("c1");
		// One collect on c1 raises its collected count to 4.
		assertEquals(4, new JSONArray(plans.punch_cards().toString()).getJSONObject(0).getJSONObject("punch_card").getInt("collected"));
	}
}
