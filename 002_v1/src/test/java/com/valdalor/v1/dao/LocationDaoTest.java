/*
 * Runs MerchantDbHelper's DAOs under Robolectric against objects fetched from ApiFixture's server
 * and parsed with Gson. It covers what creating a location writes, how a location's offers are
 * replaced, how location and offer cursors are ordered, punch card and reward storage, and how
 * radios find devices in ValdaLor's neighbourhood. After each test the database is closed and the
 * server stopped.
 */
package com.valdalor.v1.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.google.gson.Gson;
import com.valdalor.Scheduler;
import com.valdalor.stubs.StubDevice;
import com.valdalor.v1.ApiFixture;
import com.valdalor.v1.model.Location;
import com.valdalor.v1.model.LoyaltyReward;
import com.valdalor.v1.model.Offer;
import com.valdalor.v1.model.PunchCard;
import com.valdalor.v1.model.Zone;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationDaoTest {

	ApiFixture api = new ApiFixture();
	/**
	 * Uses Robolectric's application context, so the database lives in its simulated environment.
	 */
	MerchantDbHelper db = new MerchantDbHelper(RuntimeEnvironment.getApplication());

	/**
	 * Needed because a field initialiser can throw a checked exception, which Java allows only
	 * when every constructor declares it.
	 */
	public LocationDaoTest() throws Exception {
	}

	@After
	public void tearDown() {
		db.close();
		api.server.stop();
	}

	/**
	 * Fetches a location by uuid and unwraps it from its "location" wrapper into the model class.
	 */
	Location location(String uuid) throws Exception {
		return api.get("/v1/locations/" + uuid + ".json", "location", Location.class);
	}

	Offer offer(String uuid) throws Exception {
		return api.get("/v1/offers/" + uuid + ".json", "offer", Offer.class);
	}

	List<String> ids(Cursor cursor) {
		List<String> ids = new ArrayList<String>();
		// Walks from the first row to past the last, collecting each "_id"; an empty cursor gives
		// an empty list.
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			ids.add(cursor.getString(cursor.getColumnIndex("_id")));
		}
		// Closes the cursor, so callers get the ids but cannot read the cursor again.
		cursor.close();
		return ids;
	}

	/** A device seen at address, in range, in ValdaLor's neighbourhood. */
	StubDevice inRange(String address) {
		StubDevice device = new StubDevice();
		device.setAddress(address);
		// Each device gets its own scheduler, so its notifications do not queue behind another
		// device's.
		device.setScheduler(new Scheduler());
		device.onFound();
		// Registering the device under its address is what lets a radio with the same address find
		// it.
		api.ls.getNeighbourhood().put(address, device);
		return device;
	}

	@Test
	public void savingLocationWritesItsPartsAndDropsMissingRadios() throws Exception {
		Location location = location("l1");
		db.getLocationDao().create(location);
		// Creating a location also writes its parts: its saved Property, one loyalty scheme, one
		// proximity rule and two radios.
		assertTrue(db.getPropertyDao().queryForId("p-l1").isSaved());
		assertEquals(1, db.getLoyaltySchemeDao().countOf());
		assertEquals(1, db.getProximityRuleDao().countOf());
		assertEquals(2, db.getRadioDao().queryForEq("location_id", "l1").size());

		// Dropping the second radio and updating removes that radio's row, leaving only address
		// 00:11:22:33:44:01.
		location.getRadios().remove(1);
		db.getLocationDao().update(location);
		assertEquals("00:11:22:33:44:01", db.getRadioDao().queryForAll().get(0).getAddress());
		assertEquals(1, db.getRadioDao().countOf());
	}

	@Test
	public void createOrUpdateWithOffersDeletesUnlistedOffersOnFullRefresh() throws Exception {
		JSONObject json = api.object("/v1/locations/l1.json", "location");
		// Builds a location whose offers list holds only o1, then stores it together with its
		// offers.
		json.put("offers", new JSONArray().put(api.object("/v1/offers/o1.json", "offer")));
		Location location = new Gson().fromJson(json.toString(), Location.class);
		db.getLocationDao().createOrUpdateWithOffers(location);
		Offer stale = offer("o2");
		stale.setLocations(location);
		// o2 is written directly under the same location, so it is not in the location's list.
		db.getOfferDao().create(stale);

		// With false, the unlisted o2 survives, giving two offers for l1.
		db.getLocationDao().createOrUpdateWithOffers(location, false);
		assertEquals(2, db.getOfferDao().queryForEq("location_id", "l1").size());
		// The one-argument call does a full refresh and deletes o2, leaving only o1.
		db.getLocationDao().createOrUpdateWithOffers(location);
		assertEquals("o1", db.getOfferDao().queryForAll().get(0).getUuid());
		assertEquals(1, db.getOfferDao().countOf());
	}

	@Test
	public void cursorsForLocationPutInRangeFirstThenNearest() throws Exception {
		db.getOfferDao().create(offer("o1"));
		db.getOfferDao().create(offer("o2"));
		android.location.Location here = new android.location.Location("test");
		here.setLatitude(51.5);
		here.setLongitude(-0.12);
		// At 51.5, -0.12 with a range of 2500, only l1 and its offer o1 fall inside.
		assertEquals(List.of("l1"), ids(db.getLocationDao().getCursorForLocation(here, 2500)));
		assertEquals(List.of("o1"), ids(db.getOfferDao().getCursorForLocation(here, 2500)));

		android.location.Location plymouth = new android.location.Location("test");
		plymouth.setLatitude(50.37);
		plymouth.setLongitude(-4.14);
		// From 50.37, -4.14, a range of 1000000 reaches both, and l2 comes first because it is
		// nearer.
		assertEquals(List.of("l2", "l1"), ids(db.getLocationDao().getCursorForLocation(plymouth, 1000000)));

		// l2 is stored again after a device at 00:11:22:33:44:03 comes into range. From then on,
		// l2 and o2 sort ahead of l1 and o1 at range 2500, where before only l1 matched.
		inRange("00:11:22:33:44:03");
		db.getLocationDao().update(location("l2"));
		assertEquals(List.of("l2", "l1"), ids(db.getLocationDao().getCursorForLocation(here, 2500)));
		assertEquals(List.of("o2", "o1"), ids(db.getOfferDao().getCursorForLocation(here, 2500)));
	}

	@Test
	public void cursorForSavedGivesSavedOffers() throws Exception {
		db.getOfferDao().create(offer("o1"));
		db.getOfferDao().create(offer("o2"));
		// Only o1 has a saved Property, so only o1 appears.
		assertEquals(List.of("o1"), ids(db.getOfferDao().getCursorForSaved()));
	}

	@Test
	public void savingPunchCardSavesRewardsAndLinksLocations() throws Exception {
		JSONArray plans = new JSONArray(api.rest.doGet("/v1/plans.json").toString());
		// The first plan's punch_card is parsed and created. Reading c1 back shows that its reward
		// pr1 and location l1 were stored with it.
		db.getPunchCardDao().create(new Gson().fromJson(plans.getJSONObject(0).getJSONObject("punch_card").toString(), PunchCard.class));
		PunchCard card = db.getPunchCardDao().queryForId("c1");
		assertEquals("pr1", card.getPunchRewards().get(0).getUuid());
		assertEquals("l1", card.getLocations().get(0).getUuid());
		assertEquals(List.of("c1"), ids(db.getPunchCardDao().getCursorForSelectStar()));

		JSONArray rewards = new JSONArray(api.rest.doGet("/v1/rewards.json").toString());
		for (int i = 0; i < rewards.length(); i++) {
			// Each reward arrives wrapped as "loyalty_reward"; the select-all cursor then lists
			// lr1 before lr2.
			db.getLoyaltyRewardDao().create(new Gson().fromJson(rewards.getJSONObject(i).getJSONObject("loyalty_reward").toString(), LoyaltyReward.class));
		}
		assertEquals(List.of("lr1", "lr2"), ids(db.getLoyaltyRewardDao().getCursorForSelectStar()));
	}

	@Test
	public void radiosFindTheirDevicesInTheNeighbourhood() throws Exception {
		// The door device joins the neighbourhood before the radios are set up, so setup can match
		// it.
		StubDevice door = inRange("00:11:22:33:44:01");
		db.getLocationDao().create(location("l1"));
		db.getLocationDao().create(location("l2"));
		Location near = db.getLocationDao().queryForId("l1");
		Location far = db.getLocationDao().queryForId("l2");
		Location.setupRadios(near);
		Location.setupRadios(far);
		assertTrue(near.isInRange() && near.hasDevice(door));
		// l2 has no radio at the door's address, so it neither holds the device nor counts as in
		// range.
		assertFalse(far.isInRange() || far.hasDevice(door));

		Offer offer = offer("o1");
		Offer.setupRadios(offer);
		// An offer fetched fresh from the server reaches the same device through its location.
		assertTrue(offer.getLocation().hasDevice(door));

		// A zone built straight from JSON takes its range state from its radio's inRange flag;
		// with its only radio flipped to false, it is out of range.
		Zone zone = new Gson().fromJson("{\"radios\":[{\"address\":\"00:11:22:33:44:01\",\"inRange\":true}]}", Zone.class);
		assertTrue(zone.isInRange());
		zone.getRadios().get(0).setInRange(false);
		assertFalse(zone.isInRange());
	}
}
