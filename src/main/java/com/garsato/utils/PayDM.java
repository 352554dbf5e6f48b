package com.garsato.utils;

import android.content.Context;

/**
 * Display metrics helper: CREATE reads the screen density, dp converts dp to pixels and px
 * converts pixels back to dp.
 */
public class PayDM {
	private static float density = 1f;

	public static void CREATE(Context context) {
		density = context.getResources().getDisplayMetrics().density;
	}

	public static int dp(float dp) {
		return Math.round(dp * density);
	}

	public static int px(float px) {
		return Math.round(px / density);
	}
}
