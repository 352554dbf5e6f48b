/*
 * Stores user profile fields in the BuzzScreen shared preferences file and exposes them through
 * getters, setters and a Bundle. MigrationHost uses getUserId to gate activation and profile sync,
 * and sends toBundle to the lock-screen app.
 */
package com.zenvitec.buzzscreen.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

public class UserProfile {

    private static final String BUZZ_SCREEN_PREFS = "BuzzScreen";
    private static final String PREF_USER_ID = "user_id";
    private static final String PREF_USER_GENDER = "user_gender";
    private static final String PREF_USER_REGION = "user_region";
    private static final String PREF_USER_BIRTH_YEAR = "user_birth_year";
    private static final String PREF_USER_CUSTOM_TARGET_1 = "user_custom_target_1";
    private static final String PREF_USER_CUSTOM_TARGET_2 = "user_custom_target_2";
    private static final String PREF_USER_CUSTOM_TARGET_3 = "user_custom_target_3";

    /**
     * These are the intended values for setGender, but the setter does not enforce them.
     */
    public static final String Male = "M";
    public static final String Female = "F";

    private SharedPreferences prefs;

    public UserProfile(Context context) {
        // Every instance opens the same preferences file, so separate instances see each other's
        // writes.
        this.prefs = context.getSharedPreferences(BUZZ_SCREEN_PREFS, Context.MODE_PRIVATE);
    }

    public void clearAll() {
        // Resets through the normal setters, leaving each field as an empty string or 0, so
        // getUserId then reports no user. Each setter applies its own separate edit.
        setUserId("");
        setBirthYear(0);
        setGender("");
        setRegion("");
        setCustomTarget1("");
        setCustomTarget2("");
        setCustomTarget3("");
    }

    public String getUserId() {
        // Returns an empty string when never set, and MigrationHost treats an empty id as no user.
        return prefs.getString(PREF_USER_ID, "");
    }

    // M: Male, F: Female
    public String getGender() {
        return prefs.getString(PREF_USER_GENDER, "");
    }

    public String getRegion() {
        return prefs.getString(PREF_USER_REGION, "");
    }

    public int getBirthYear() {
        return prefs.getInt(PREF_USER_BIRTH_YEAR, 0);
    }

    public String getCustomTarget1() {
        return prefs.getString(PREF_USER_CUSTOM_TARGET_1, "");
    }

    public String getCustomTarget2() {
        return prefs.getString(PREF_USER_CUSTOM_TARGET_2, "");
    }

    public String getCustomTarget3() {
        return prefs.getString(PREF_USER_CUSTOM_TARGET_3, "");
    }

    public void setUserId(String userId) {
        // apply writes to disk in the background, while getters see the new value at once.
        prefs.edit().putString(PREF_USER_ID, userId).apply();
    }

    // M: male, F: female
    public void setGender(String gender) {
        prefs.edit().putString(PREF_USER_GENDER, gender).apply();
    }

    public void setRegion(String region) {
        prefs.edit().putString(PREF_USER_REGION, region).apply();
    }

    public void setBirthYear(int birthYear) {
        // 0 is also the value getBirthYear returns when nothing was stored.
        prefs.edit().putInt(PREF_USER_BIRTH_YEAR, birthYear).apply();
    }

    public void setCustomTarget1(String customTarget) {
        prefs.edit().putString(PREF_USER_CUSTOM_TARGET_1, customTarget).apply();
    }

    public void setCustomTarget2(String customTarget) {
        prefs.edit().putString(PREF_USER_CUSTOM_TARGET_2, customTarget).apply();
    }

    public void setCustomTarget3(String customTarget) {
        prefs.edit().putString(PREF_USER_CUSTOM_TARGET_3, customTarget).apply();
    }

    public Bundle toBundle() {
        // The Bundle keys match the preference keys, and all seven fields are always included,
        // with defaults for any that are unset.
        Bundle bundle = new Bundle();
        bundle.putString(PREF_USER_ID, getUserId());
        bundle.putString(PREF_USER_GENDER, getGender());
        bundle.putString(PREF_USER_REGION, getRegion());
        bundle.putInt(PREF_USER_BIRTH_YEAR, getBirthYear());
        bundle.putString(PREF_USER_CUSTOM_TARGET_1, getCustomTarget1());
        bundle.putString(PREF_USER_CUSTOM_TARGET_2, getCustomTarget2());
        bundle.putString(PREF_USER_CUSTOM_TARGET_3, getCustomTarget3());
        return bundle;
    }
}
