package com.soldarix.utils.helper;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard and double-tap guard.
 */
public final class KeyboardHelper {

	/** Taps closer together than this count as one. */
	private static final long CLICK_INTERVAL = 600;
	private static long mLastClickTime = -CLICK_INTERVAL;

	/** True for a tap, false for a repeat within CLICK_INTERVAL ms of the last accepted one. */
	public static synchronized boolean isClickOneTime() {
		long now = SystemClock.elapsedRealtime();
		if (now - mLastClickTime < CLICK_INTERVAL) {
			return false;
		}
		mLastClickTime = now;
		return true;
	}

	public static void hideKeyboard(Activity activity) {
		if (activity == null) return;
		View view = activity.getCurrentFocus();
		if (view == null) view = activity.getWindow().getDecorView();
		hideKeyboard(activity, view);
	}

	public static void hideKeyboard(Context context, View view) {
		if (context == null || view == null) return;
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
