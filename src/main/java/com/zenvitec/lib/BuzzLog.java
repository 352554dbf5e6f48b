/*
 * Static wrappers over android.util.Log, one for each level and argument shape. String.valueOf
 * turns a null message into the text "null" before it reaches Log. The throwable-only forms of d
 * and e use the throwable's toString as the message, while w passes the throwable to Log.w's
 * tag-and-throwable overload.
 */
package com.zenvitec.lib;

import android.util.Log;

/**
 * Log facade of the SDK: forwards to android.util.Log.
 */
public class BuzzLog {
    public static void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void d(String tag, String msg, Throwable t) { Log.d(tag, String.valueOf(msg), t); }
    public static void d(String tag, Throwable t) { Log.d(tag, String.valueOf(t), t); }
    public static void i(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void w(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
    public static void w(String tag, String msg, Throwable t) { Log.w(tag, String.valueOf(msg), t); }
    public static void w(String tag, Throwable t) { Log.w(tag, t); }
    public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
    public static void e(String tag, String msg, Throwable t) { Log.e(tag, String.valueOf(msg), t); }
    public static void e(String tag, Throwable t) { Log.e(tag, String.valueOf(t), t); }
}
