/*
 * Wraps one org.json value and rethrows the library's exceptions as this package's JSONException.
 * The text constructor accepts only an object or an array. The empty constructor starts an object,
 * which putString and putBoolean fill by walking dotted keys into nested objects. toString gives
 * the JSON text of the wrapped value.
 */
package com.valdalor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A JSON object or array. A dotted key nests: putString("redemption.offer_uuid", u) gives
 * {"redemption":{"offer_uuid":u}}, and keys under one prefix share one object.
 */
public class JSONHelper {

	public JSONHelper() {
		json = new JSONObject();
	}

	/**
	 * Parses text that holds a JSON object or array.
	 */
	public JSONHelper(String text) throws JSONException {
		try {
			// For text that holds a string, number, boolean or null, nextValue returns that value,
			// which is why the type is checked below.
			json = new JSONTokener(text).nextValue();
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
		if (!(json instanceof JSONObject) && !(json instanceof JSONArray)) {
			throw new JSONException("Not a JSON object or array: " + text);
		}
	}

	public void putString(String key, String value) throws JSONException {
		put(key, value);
	}

	public void putBoolean(String key, boolean value) throws JSONException {
		put(key, Boolean.valueOf(value));
	}

	private void put(String key, Object value) throws JSONException {
		try {
			// Writing needs an object. On a helper parsed from an array, this cast throws
			// ClassCastException, which is not wrapped.
			JSONObject object = (JSONObject) json;
			int dot;
			while ((dot = key.indexOf('.')) >= 0) {
				String prefix = key.substring(0, dot);
				// optJSONObject gives null both when the prefix is absent and when it holds a
				// non-object. So putting "a" and then "a.b" replaces the earlier "a" value with a
				// new object.
				if (null == object.optJSONObject(prefix)) {
					object.put(prefix, new JSONObject());
				}
				object = object.getJSONObject(prefix);
				// Each pass strips one segment: "a.b.c" descends into a, then b, and leaves "c"
				// for the final put.
				key = key.substring(dot + 1);
			}
			object.put(key, value);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public String toString() {
		return json.toString();
	}

	private Object json;
}
