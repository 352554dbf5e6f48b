package com.cyvinix.product.keypadsuit.util;

import android.util.Log;

/**
 * Debug trace of the keypad, written to logcat only when enabled.
 */
public class DebugLog {
	public static boolean enabled = false;

	public static void log(String[] parts) {
		if (!enabled) return;
		StringBuilder sb = new StringBuilder();
		for (String p : parts) sb.append(p);
		Log.d("KeyPad", sb.toString());
	}
}
