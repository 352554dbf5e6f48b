package com.fenlera.function;

import android.content.Context;

/**
 * Settings function holder that AppManager creates with the app; its callers use no member of it.
 */
public class SettingFunction {
	private final Context mContext;

	public SettingFunction(Context context) {
		mContext = context;
	}
}
