/*
 * Exposes seventeen string getters implemented in the native library loaded below. UsimUtility
 * creates a fresh instance for each call and picks the getter that matches its package type.
 */
package com.fenlera.usim.ndk;

public class UsimKey {

    static {
        // Runs once, when the class is first initialized, so the native methods are bound before
        // any getter runs. If the library is missing, the failure surfaces here.
        System.loadLibrary("usim_tmoney_key");
    }

    public native String getKtAppKey();
    public native String getKtUfinKey();
    public native String getKtUfinKeySKT();
    public native String getKtUfinKeyLGU();
    public native String getLguAppKey();
    public native String getLguAppKeySKT();
    public native String getLguAppKeyKT();
    public native String getLguTappKey();
    public native String getLguTuiccIdEncKey();
    public native String getLguUiccIdEncKey();
    public native String getLguUiccIdEncKeySKT();
    public native String getLguUiccIdEncKeyKT();
    public native String getSkAppKey();
    public native String getSkStId();
    public native String getSkStIdKT();
    public native String getSkStIdLGU();
    public native String getSkTstId();
}
