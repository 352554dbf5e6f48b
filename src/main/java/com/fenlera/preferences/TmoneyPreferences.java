/*
 * Wraps a SharedPreferences file with defaulted getters and putters that write synchronously.
 * mSharedPreferences is never assigned here, so a subclass must set it before any getter or putter
 * runs, or the call throws a NullPointerException. Lists are stored as one JSON array string under
 * their key.
 */
package com.fenlera.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Base of the app's SharedPreferences stores. Each subclass opens its own file into
 * mSharedPreferences; the typed getters and putters here read and write that file.
 */
public class TmoneyPreferences {
	protected Context mContext;
	protected SharedPreferences mSharedPreferences;

	public TmoneyPreferences(Context context) {
		mContext = context;
	}

	public String getString(String key) { return getString(key, ""); }
	/**
	 * The one-argument getters forward here and to their siblings with defaults of an empty
	 * string, 0, 0L or false; getFloat has no default form and uses 0f.
	 */
	public String getString(String key, String def) { return mSharedPreferences.getString(key, def); }
	public int getInt(String key) { return getInt(key, 0); }
	public int getInt(String key, int def) { return mSharedPreferences.getInt(key, def); }
	public long getLong(String key) { return getLong(key, 0L); }
	public long getLong(String key, long def) { return mSharedPreferences.getLong(key, def); }
	public float getFloat(String key) { return mSharedPreferences.getFloat(key, 0f); }
	public boolean getBoolean(String key) { return getBoolean(key, false); }
	public boolean getBoolean(String key, boolean def) { return mSharedPreferences.getBoolean(key, def); }
	/** A key never written reads as true. */
	public boolean getBooleanReverse(String key) { return getBoolean(key, true); }

	public ArrayList<String> getList(String key) {
		ArrayList<String> list = new ArrayList<>();
		try {
			// A missing key reads as "[]", which gives an empty list.
			JSONArray array = new JSONArray(getString(key, "[]"));
			for (int i = 0; i < array.length(); i++) {
				list.add(array.getString(i));
			}
		} catch (JSONException e) {
			// Malformed stored text gives an empty list, dropping any items read before the error.
			list.clear();
		}
		return list;
	}

	/**
	 * commit writes to disk before returning, so a value written here can be read at once after a
	 * restart; the other putters, remove and clear do the same.
	 */
	public void putString(String key, String value) { mSharedPreferences.edit().putString(key, value).commit(); }
	public void putInt(String key, int value) { mSharedPreferences.edit().putInt(key, value).commit(); }
	public void putLong(String key, long value) { mSharedPreferences.edit().putLong(key, value).commit(); }
	public void putFloat(String key, float value) { mSharedPreferences.edit().putFloat(key, value).commit(); }
	public void putBoolean(String key, boolean value) { mSharedPreferences.edit().putBoolean(key, value).commit(); }
	/**
	 * Stored as JSON array text, the form getList parses back.
	 */
	public void putList(String key, ArrayList<String> list) { putString(key, new JSONArray(list).toString()); }

	public void remove(String key) { mSharedPreferences.edit().remove(key).commit(); }
	public void clear() { mSharedPreferences.edit().clear().commit(); }
}
