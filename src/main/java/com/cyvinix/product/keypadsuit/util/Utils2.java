/*
 * Static helpers: min and max over variable argument lists, a SecureRandom factory, and debug
 * logging that does nothing while debugEnabled is false.
 */
package com.cyvinix.product.keypadsuit.util;

import android.util.Log;

import java.security.SecureRandom;

public class Utils2 {

    public static final int LOG_NONE = 0x00;
    public static final int LOG_ALL = 0x01;

    private static int counter = 1;
    private static boolean debugEnabled = false;

    public static float maxFloat(float... valueList) {
        // Starting at 0 means an empty list returns 0.
        float res = 0;
        for (float f : valueList) {
            if (res > f == false) {
                res = f;
            }
        }
        return res;
    }

    public static int minInt(int... valueList) {
        // Starting from 999999999 means an empty list returns that value.
        int res = 999999999;
        for (int f : valueList) {
            if (res >= f) {
                res = f;
            }
        }
        return res;
    }

    public static int maxInt(int... valueList) {
        int res = 0;
        for (int f : valueList) {
            // The test is res <= f, so an equal value also replaces res; an empty list returns 0.
            if (res > f == false) {
                res = f;
            }
        }
        return res;
    }

    public static float minFloat(float... valueList) {
        // An empty list returns 999999999.0f, the starting value.
        float res = 999999999.0f;
        for (float f : valueList) {
            if (res < f == false) {
                res = f;
            }
        }
        return res;
    }

    public static SecureRandom newSecureRandom() {
        return new SecureRandom();
    }

    public static boolean isEnabled() {
        // Always returns true, independent of debugEnabled.
        return true;
    }

    public static void logDebug(String... logData) {
        if (!debugEnabled) {
            return;
        }
        for (String message : logData) {
            // Messages are written at error level under the tag "keypad".
            Log.e("keypad", message);
        }

    }

    public static void logStackTrace() {
        if (!debugEnabled) {
            return;
        }

        final StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        // The first two frames, belonging to the stack-trace machinery and this method, are
        // skipped, and the five after them are logged; a stack shorter than seven frames would
        // throw ArrayIndexOutOfBoundsException.
        for (int i = 2; i < 7; i++) {
            logDebug(ste[i].toString());
        }
    }
}
