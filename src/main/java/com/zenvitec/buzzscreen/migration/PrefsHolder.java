/*
 * Keeps one process-wide SharedPreferences instance, opened by the first call to initPrefs.
 */
package com.zenvitec.buzzscreen.migration;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Objects;

class PrefsHolder {

    private static SharedPreferences prefs;

    /**
     * @param context Context
     * @param name Prefs name
     */
    public static void initPrefs(Context context, String name) {
        // Later calls keep the first instance, whatever name they pass, and the null-name check
        // runs only on that first call.
        if (prefs == null) {
            Objects.requireNonNull(name, "Prefs name may not be null");
            prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
    }
}
