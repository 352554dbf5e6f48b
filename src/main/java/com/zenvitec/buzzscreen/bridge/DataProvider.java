/*
 * query takes the key from the URI's last path segment and returns a two-column cursor with zero
 * or one row. update and insert take the key from the content values and ignore the URI path.
 * delete always reports zero rows and getType returns null. Each call opens a new DataStorage over
 * the same preferences file.
 */
package com.zenvitec.buzzscreen.bridge;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * Lets the peer app read and write DataStorage: content://&lt;package&gt;.buzzscreen.bridge.DataProvider/&lt;key&gt;.
 * Writes take the values "key" and "value". Local-only keys are not served.
 */
public class DataProvider extends ContentProvider {
	static final String COLUMN_KEY = "key";
	static final String COLUMN_VALUE = "value";

	@Override
	public boolean onCreate() {
		return true;
	}

	private DataStorage storage() {
		return new DataStorage(getContext());
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String key = uri.getLastPathSegment();
		MatrixCursor cursor = new MatrixCursor(new String[] {COLUMN_KEY, COLUMN_VALUE});
		// The cursor comes back empty for a missing path, a local-only key or an absent value, so
		// the caller cannot tell these cases apart.
		if (key != null && !key.startsWith(DataStorage.LOCAL_ONLY_PREFIX)) {
			String value = storage().get(key);
			if (value != null) {
				cursor.addRow(new Object[] {key, value});
			}
		}
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Insert runs as an update: it returns the URI when the commit succeeded and null
		// otherwise.
		return update(uri, values, null, null) > 0 ? uri : null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		String key = values.getAsString(COLUMN_KEY);
		if (key == null || key.startsWith(DataStorage.LOCAL_ONLY_PREFIX)) {
			return 0;
		}
		return storage().put(key, values.getAsString(COLUMN_VALUE)) ? 1 : 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
