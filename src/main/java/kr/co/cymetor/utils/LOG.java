/*
 * Static logger whose tag and mode apply to every caller.
 */
package kr.co.cymetor.utils;

import android.util.Log;

/**
 * printf-style logging for the SE manager library; silent in release mode.
 */
public class LOG {

	private static String sTag = "LOG";
	/**
	 * Nothing is logged until setReleaseMode(false) is called.
	 */
	private static boolean sRelease = true;

	public static void setLogTag(String tag) {
		sTag = tag;
	}

	public static void setReleaseMode(boolean release) {
		sRelease = release;
	}

	private static String fmt(String format, Object... args) {
		// With no arguments the format is logged as it is, so a '%' in a plain message doesn't
		// throw.
		return args == null || args.length == 0 ? format : String.format(format, args);
	}

	public static void info(String format, Object... args) {
		if (!sRelease) Log.i(sTag, fmt(format, args));
	}

	public static void debug(String format, Object... args) {
		if (!sRelease) Log.d(sTag, fmt(format, args));
	}

	public static void error(Throwable e) {
		// Logs the throwable's text and, through the three-argument Log.e, its stack trace.
		if (!sRelease) Log.e(sTag, String.valueOf(e), e);
	}
}
