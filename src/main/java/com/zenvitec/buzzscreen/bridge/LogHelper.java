/*
 * Wraps android.util.Log so that messages print only when setEnable turned logging on or the
 * debug.buzzscreen tag is loggable at DEBUG level. In the second case each tag is prefixed with
 * the package name in parentheses, for example "(pkg) EventHandler".
 */
package com.zenvitec.buzzscreen.bridge;

import android.text.TextUtils;
import android.util.Log;

public class LogHelper {
    public static boolean enable = false;

    /**
     * setPackageName fills this only while it is empty, so the first non-empty name set stays.
     */
    private static String packageName = "";

    private static void printLog(int level, String tag, String log) {

        boolean isDebugLoggable = isDebugLoggable();
        boolean isPrintLog = enable || isDebugLoggable;
        if (!isPrintLog) {
            return;
        }
        if (isDebugLoggable) {
            tag = "(" + packageName + ") " + tag;
        }
        // Levels other than the five handled here print nothing.
        switch (level) {
            case Log.ERROR:
                Log.e(tag, log);
                break;
            case Log.WARN:
                Log.w(tag, log);
                break;
            case Log.INFO:
                Log.i(tag, log);
                break;
            case Log.DEBUG:
                Log.d(tag, log);
                break;
            case Log.VERBOSE:
                Log.v(tag, log);
                break;
            default:
                break;
        }
    }

    private static boolean isDebugLoggable() {
        boolean debug = false;
        try {
            // An IllegalArgumentException from Log.isLoggable is treated as not loggable, so
            // logging stays off.
            debug = Log.isLoggable("debug.buzzscreen", Log.DEBUG);
        } catch (IllegalArgumentException e) {
            debug = false;
        }
        return debug;
    }

    public static void d(String tag, String log) {
        printLog(Log.DEBUG, tag, log);
    }

    public static void e(String tag, String log) {
        printLog(Log.ERROR, tag, log);
    }

    public static void i(String tag, String log) {
        printLog(Log.INFO, tag, log);
    }

    public static void setEnable(boolean enable) {
        LogHelper.enable = enable;
    }

    public static void setPackageName(String packageName) {
        if (TextUtils.isEmpty(LogHelper.packageName)) {
            LogHelper.packageName = packageName;
        }
    }

    public static void v(String tag, String log) {
        printLog(Log.VERBOSE, tag, log);
    }

    public static void w(String tag, String log) {
        printLog(Log.WARN, tag, log);
    }
}
