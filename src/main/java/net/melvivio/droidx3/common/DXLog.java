/*
 * Thin wrappers over android.util.Log that always log, whatever the release mode.
 */
package net.melvivio.droidx3.common;

import android.util.Log;

public class DXLog {
	/**
	 * String.valueOf turns a null message into the text "null", so Log never gets null.
	 */
	public static void LOGD(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
	public static void LOGI(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
	public static void LOGW(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
	public static void LOGE(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
}
