// Stand-in for LG U+'s USIM agent client SDK (outside): the agent version check, which answers
// resultCode 1001 (current version) on the main thread.
package com.lguplus.usimlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class TsmUtil {
	public interface VersionCheckListener {
		void onVersionCheck(JSONObject result);
	}

	public static void setVersionCheckServerType(int type) {
	}

	// The agent's install page belongs to the carrier's store, which isn't here: nothing to open.
	public static void installUsimAgent(android.app.Activity activity) {
	}

	public static void requestVersionCheck(Context context, final VersionCheckListener listener) {
		final JSONObject result = new JSONObject();
		try {
			result.put("resultCode", 1001);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		new Handler(Looper.getMainLooper()).post(() -> listener.onVersionCheck(result));
	}
}
