/*
 * Tests the merchant remotes against a live ApiFixture, checking both what each call returns and
 * what a later GET of the changed data shows. JUnit builds a new instance for every test method,
 * so each test gets its own server with the data file read again. tearDown stops that server once
 * the test is done.
 */
package com.valdalor.v1.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.valdalor.model.JSONFactory;
import com.valdalor.stubs.StubDevice;
import com.valdalor.v1.ApiFixture;
import com.valdalor.v1.model.Location;
import com.valdalor.v1.model.LoyaltyReward;
import com.valdalor.v1.model.Network;
import com.valdalor.v1.model.Offer;
import com.valdalor.v1.model.PunchCard;
import com.valdalor.v1.model.Ratable;
import com.valdalor.v1.model.Redemption;

import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;

public class MerchantRemotesTest {

	ApiFixture api = new ApiFixture();
	/**
	 * Fetched while the instance is being built, which is why the constructor declares throws
	 * Exception; the property test and the redemption test both use it.
	 */
	Offer o1 = api.get("/v1/offers/o1.json", "offer", Offer.class);

	public MerchantRemotesTest() throws Exception {
	}

	@After
	public void tearDown() {
		api.server.stop();
	}

	@Test
	public void propertiesOfLocationsAndOffers() throws Exception {
		PropertyRemote properties = new PropertyRemote("properties", new JSONFactory(), api.rest);
		Network network = api.get("/v1/networks/n1.json", "network", Network.class);
		// The same sequence runs once for a Location and once for an Offer, so each PropertyRemote
		// call is tried on both kinds of Ratable.
		for (Ratable ratable : new Ratable[] { api.get("/v1/locations/l2.json", "location", Location.class), o1 }) {
			// Each call returns the updated property, so save then remove, and like then dislike,
			// check that each flag flips both ways.
			assertTrue(properties.save(ratable).isSaved());
			assertFalse(properties.remove(ratable).isSaved());
			assertTrue(properties.like(ratable).isLike());
			assertFalse(properties.dislike(ratable).isLike());
			// The property that postOnNetwork returns is expected to be liked, even though dislike
			// ran just before it.
			assertTrue(properties.postOnNetwork(ratable, network, "Seen " + ratable.getUuid()).isLike());
		}
		// The stream holds both messages in loop order, l2's first, so each post was appended
		// rather than replacing the one before.
		assertEquals("[\"Seen l2\",\"Seen o1\"]", api.object("/v1/networks/n1.json", "network").getJSONArray("stream").toString());
	}

	@Test
	public void redemptionsCarryOffersWithRadiosSetUp() throws Exception {
		StubDevice door = new StubDevice();
		// The device goes into the ValdaLor's neighbourhood before any redemption is fetched; the
		// checks below expect every returned offer location to have it, whether it came from
		// redeem, from get by uuid or from the per-offer list.
		api.ls.getNeighbourhood().put("00:11:22:33:44:01", door);
		RedemptionRemote redemptions = new RedemptionRemote("redemptions", new JSONFactory(), api.rest);
		Redemption redeemed = redemptions.redeem(o1);
		assertTrue(redeemed.getOffer().getLocation().hasDevice(door));
		Redemption again = redemptions.get(redeemed.getUuid());
		assertTrue(again.getOffer().getLocation().hasDevice(door));
		// Exactly one redemption after one redeem, so the test relies on the data starting with
		// none.
		assertEquals(1, redemptions.get().size());
		assertEquals(1, redemptions.get(o1).size());
		assertTrue(redemptions.get(o1).get(0).getOffer().getLocation().hasDevice(door));
		// An offer that was never redeemed gives an empty list, not an error.
		assertEquals(0, redemptions.get(api.get("/v1/offers/o2.json", "offer", Offer.class)).size());
	}

	@Test
	public void rewardsAndOrders() throws Exception {
		RewardRemote rewards = new RewardRemote("rewards", new JSONFactory(), api.rest);
		List<LoyaltyReward> list = rewards.getRewards();
		assertEquals("lr2", list.get(1).getUuid());
		// Ordering a LoyaltyReward answers with an order that carries the same reward.
		assertEquals("lr2", rewards.order(list.get(1)).getLoyaltyReward().getUuid());
		JSONArray plans = new JSONArray(api.rest.doGet("/v1/plans.json").toString());
		// The punch card comes from a raw GET of the plans, parsed with Gson; its first punch
		// reward then goes through the same order method, which must answer with a punch reward
		// instead of a loyalty reward.
		PunchCard card = new Gson().fromJson(plans.getJSONObject(0).getJSONObject("punch_card").toString(), PunchCard.class);
		assertEquals("pr1", rewards.order(card.getPunchRewards().get(0)).getPunchReward().getUuid());
	}
}
