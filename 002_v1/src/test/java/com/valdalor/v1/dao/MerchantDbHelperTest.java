/*
 * Checks MerchantDbHelper under Robolectric. Opening creates all thirteen tables, clearTables and
 * onUpgrade leave them present and empty, and the DAOs keep working after close. rows() sums
 * countOf across every DAO, so one number shows whether anything is left.
 */
package com.valdalor.v1.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.valdalor.v1.ApiFixture;
import com.valdalor.v1.model.Location;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MerchantDbHelperTest {

	MerchantDbHelper db = new MerchantDbHelper(RuntimeEnvironment.getApplication());

	@After
	public void tearDown() {
		db.close();
	}

	List<String> tables() {
		List<String> tables = new ArrayList<String>();
		// sqlite_master lists the database's schema objects; filtering on type 'table' keeps only
		// the tables.
		Cursor c = db.getReadableDatabase().rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null);
		while (c.moveToNext()) {
			tables.add(c.getString(0));
		}
		c.close();
		return tables;
	}

	long rows() throws Exception {
		return db.getOfferDao().countOf() + db.getLocationDao().countOf() + db.getRedemptionDao().countOf()
				+ db.getLoyaltySchemeDao().countOf() + db.getPunchCardDao().countOf() + db.getPunchRewardDao().countOf()
				+ db.getLoyaltyRewardDao().countOf() + db.getUserDao().countOf() + db.getRadioDao().countOf()
				+ db.getPunchLocationDao().countOf() + db.getProximityRuleDao().countOf() + db.getPropertyDao().countOf()
				+ db.getNetworkDao().countOf();
	}

	void saveLocation() throws Exception {
		// Each call uses a new ApiFixture, stopped as soon as its one location is saved.
		ApiFixture api = new ApiFixture();
		db.getLocationDao().create(api.get("/v1/locations/l1.json", "location", Location.class));
		api.server.stop();
	}

	void assertEveryTable() {
		List<String> tables = tables();
		for (String table : new String[] { "offers", "locations", "redemptions", "loyalty_schemes", "loyalty_rewards", "users",
				"radios", "punch_locations", "properties", "proximity_rules", "punch_cards", "punch_rewards", "networks" }) {
			// The table name is the assertion message, so a failure names the missing table.
			assertTrue(table, tables.contains(table));
		}
	}

	@Test
	public void openingCreatesEveryTableWithWorkingDaos() throws Exception {
		assertEveryTable();
		assertEquals(0, rows());
		saveLocation();
		// One location writes six rows: the location, its Property, one loyalty scheme, two radios
		// and one proximity rule.
		assertEquals(1 + 1 + 1 + 2 + 1, rows());
	}

	@Test
	public void clearTablesAndUpgradeEmptyEveryTable() throws Exception {
		saveLocation();
		// Emptying all tables brings the total back to 0.
		db.clearTables();
		assertEquals(0, rows());
		saveLocation();
		// Upgrading from 29 to 30 drops the saved location's rows and leaves every table in place
		// and empty.
		db.onUpgrade(db.getWritableDatabase(), db.getConnectionSource(), 29, 30);
		assertEveryTable();
		assertEquals(0, rows());
	}

	@Test
	public void closeThenUseAgain() throws Exception {
		saveLocation();
		// The DAO keeps working after close and still finds the one saved location.
		db.close();
		assertEquals(1, db.getLocationDao().countOf());
	}
}
