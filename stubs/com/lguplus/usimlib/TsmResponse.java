// Stand-in for LG U+'s USIM agent client SDK (outside): an answer (errorCode, errorMsg, fields).
package com.lguplus.usimlib;

import org.json.JSONException;
import org.json.JSONObject;

public class TsmResponse {
	private final JSONObject mJson;

	public TsmResponse(JSONObject json) {
		mJson = json;
	}

	public String getErrorCode() {
		return mJson.optString("errorCode");
	}

	public String getErrorMsg() {
		return mJson.optString("errorMsg");
	}

	public String getString(String key) throws JSONException {
		return mJson.getString(key);
	}

	@Override
	public String toString() {
		return mJson.toString();
	}
}
