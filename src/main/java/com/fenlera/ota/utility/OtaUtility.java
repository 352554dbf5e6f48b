package com.fenlera.ota.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers for which SIM serial + phone number + telecom the transit applet was issued over OTA
 * (empty when it must be checked again).
 */
public class OtaUtility {

	private static final String PREF = "OTA";
	private static final String KEY_OTA_INFO = "OtaInfo";
	private static OtaUtility mInstance;
	private final SharedPreferences mPref;

	private OtaUtility(Context context) {
		mPref = context.getApplicationContext().getSharedPreferences(PREF, Context.MODE_PRIVATE);
	}

	public static synchronized OtaUtility getInstance(Context context) {
		if (mInstance == null) mInstance = new OtaUtility(context);
		return mInstance;
	}

	public void setOtaInfo(String info) {
		mPref.edit().putString(KEY_OTA_INFO, info).apply();
	}

	public String getOtaInfo() {
		return mPref.getString(KEY_OTA_INFO, "");
	}

	/** Forgets the recorded issue, so the next start checks the applet's OTA state again. */
	public void setSetupInfoOta() {
		setOtaInfo("");
	}
}
