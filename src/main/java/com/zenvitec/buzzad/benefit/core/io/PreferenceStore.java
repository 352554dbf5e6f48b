/*
 * Persists each value as a Gson JSON string under its key in a private SharedPreferences file, and
 * parses it back to the requested class on read.
 */
package com.zenvitec.buzzad.benefit.core.io;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/** DataStore kept in the SharedPreferences file of the given name; values are stored as JSON. */
public class PreferenceStore implements DataStore {
	private static final Gson GSON = new Gson();
	private final SharedPreferences prefs;

	public PreferenceStore(Context context, String name) {
		this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	@Override
	public <T> T get(String key, Class<T> type) {
		String json = prefs.getString(key, null);
		return json == null ? null : GSON.fromJson(json, type);
	}

	@Override
	public void set(String key, Object value) {
		// apply updates the in-memory preferences at once and writes to disk in the background, so
		// a following get already sees the value.
		prefs.edit().putString(key, GSON.toJson(value)).apply();
	}

	@Override
	public void delete(String key) {
		prefs.edit().remove(key).apply();
	}
}
