/*
 * Parses a JSON string and softens lookups so that absent, JSON-null or wrongly typed values give
 * an empty string or null instead of an exception.
 */
package com.sohu.pay.net;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class SafeJSONObject extends JSONObject {

	public SafeJSONObject(String json) throws JSONException {
		super(new JSONTokener(json));
	}

	@Override
	public String getString(String name) {
		// For {"a":null}, both getString("a") and getString("b") return an empty string.
		if (isNull(name)) {
			return "";
		}
		try {
			return super.getString(name);
		} catch (JSONException e) {
		}

		return "";
	}

	@Override
	public JSONArray getJSONArray(String name) throws JSONException {
		if (isNull(name)) {
			return null;
		}
		try {
			return super.getJSONArray(name);
		} catch (JSONException e) {
		}
		return null;
	}

	@Override
	public JSONObject getJSONObject(String name) throws JSONException {
		if (isNull(name)) {
			return null;
		}
		try {
			return super.getJSONObject(name);
		} catch (JSONException e) {
		}
		return null;
	}
}
