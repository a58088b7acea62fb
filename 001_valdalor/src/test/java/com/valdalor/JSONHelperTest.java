/*
 * Checks that dotted keys build nested objects by writing through JSONHelper and reading the
 * resulting JSON text back with org.json.
 */
package com.valdalor;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

public class JSONHelperTest {

	@Test
	public void dottedKeysNestAndShareTheirPrefix() throws Exception {
		JSONHelper json = new JSONHelper();
		json.putBoolean("property.like", true);
		// Both "network." keys must land in one shared object. If a second object were created,
		// "uuid" would be lost when "message" is written.
		json.putString("network.uuid", "n1");
		json.putString("network.message", "Hi");
		JSONObject object = new JSONObject(json.toString());
		assertEquals(true, object.getJSONObject("property").getBoolean("like"));
		assertEquals("n1", object.getJSONObject("network").getString("uuid"));
		assertEquals("Hi", object.getJSONObject("network").getString("message"));
	}
}
