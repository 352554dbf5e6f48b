/*
 * init stores the peer package in a static field that every instance shares. Until init is called,
 * queryPeer returns null and getAsync reads only local values. put uses commit, so it blocks the
 * calling thread and reports whether the write reached disk.
 */
package com.zenvitec.buzzscreen.bridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * Key/value store shared with the peer app. Values live in this app's preferences; the peer reads
 * and writes them through DataProvider. Keys starting with "ds_local_only_" are never shown to the
 * peer. getAsync asks the peer's DataProvider first and falls back to the local value.
 */
public class DataStorage {
	private static final String TAG = "DataStorage";
	static final String PREFS_NAME = "BuzzBridgeDataStorage";
	static final String LOCAL_ONLY_PREFIX = "ds_local_only_";
	static final String AUTHORITY_SUFFIX = ".buzzscreen.bridge.DataProvider";
	private static String peerPackage;

	private final Context context;

	public interface AsyncQueryListener {
		void onQueryComplete(String value);
	}

	public static void init(Context context, String packageName) {
		// Only the package name is kept; the context argument is not stored.
		peerPackage = packageName;
	}

	public DataStorage(Context context) {
		this.context = context;
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public String get(String key) {
		return prefs().getString(key, null);
	}

	public boolean put(String key, String value) {
		return prefs().edit().putString(key, value).commit();
	}

	public void getAsync(final String key, final AsyncQueryListener listener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Local-only keys never go to the peer. For other keys a peer value wins, and the
				// local value is read only when the peer returns none or the query throws.
				String value = key.startsWith(LOCAL_ONLY_PREFIX) ? null : queryPeer(key);
				final String result = value != null ? value : get(key);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The listener always runs on the main thread, and receives null when
						// neither the peer nor local storage has the key.
						listener.onQueryComplete(result);
					}
				});
			}
		}).start();
	}

	private String queryPeer(String key) {
		if (peerPackage == null) {
			return null;
		}
		// The key is URI-encoded so that a '/' inside it stays within one path segment, which
		// DataProvider.query reads back with getLastPathSegment.
		Uri uri = Uri.parse("content://" + peerPackage + AUTHORITY_SUFFIX + "/" + Uri.encode(key));
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(DataProvider.COLUMN_VALUE));
			}
		} catch (RuntimeException e) {
			LogHelper.d(TAG, "peer query failed: " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
