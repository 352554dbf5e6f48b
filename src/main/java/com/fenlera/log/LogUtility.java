/*
 * Holds the process-wide switch that enables or silences LogHelper's d, e and i output.
 */
package com.fenlera.log;

public class LogUtility {

    private static boolean mDebug = false;

    public static boolean getDebug() {
        return mDebug;
    }

    public static void setDebug(boolean debug) {
        mDebug = debug;
    }
}
