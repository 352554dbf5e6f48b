/*
 * Collects string parameters for ad server requests in a map keyed by wire names. Callers give
 * values directly or let add(key) derive a device or app value; keys valueOf does not know get
 * null. compact removes null and empty values, so calling it before build keeps those entries out;
 * build returns a copy that later calls do not change.
 */
package com.zenvitec.buzzad.benefit.core.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.WebSettings;

import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Request parameters of the ad server. add(key) fills a device or app value itself; compact drops
 * the entries that ended up null or empty.
 */
public class ParamsBuilder {
    /**
     * Each constant carries its wire name, e.g. Key.TimeZone is stored as "timezone", not
     * "TimeZone".
     */
    public enum Key {
        Anonymous("is_anonymous"),
        OsVersion("os_version"),
        UserAgent("user_agent"),
        AppId("app_id"),
        UnitId("unit_id"),
        SdkVersion("sdk_version"),
        AppVersionCode("app_version_code"),
        AppVersionName("app_version_name"),
        Locale("locale"),
        TimeZone("timezone"),
        DeviceName("device_name"),
        PlaceType("place_type"),
        Types("types"),
        Size("size"),
        Categories("categories"),
        Gender("gender"),
        BirthYear("birth_year"),
        QueryKey("query_key");

        private final String name;

        Key(String name) {
            this.name = name;
        }
    }

    private final Context context;
    private final Map<String, String> params = new HashMap<>();

    public ParamsBuilder(Context context) {
        this.context = context;
    }

    /**
     * A later add of the same key replaces the earlier value; a null value stays in the map until
     * compact.
     */
    public ParamsBuilder add(Key key, String value) {
        params.put(key.name, value);
        return this;
    }

    public ParamsBuilder add(Key key) {
        return add(key, valueOf(key));
    }

    public ParamsBuilder categories(String categories) {
        return add(Key.Categories, categories);
    }

    public ParamsBuilder userProfile(UserProfile userProfile) {
        if (userProfile != null) {
            // Gender goes as the enum constant name, e.g. "FEMALE"; a birth year of 0 becomes null
            // so compact drops it. A null profile adds nothing.
            add(Key.Gender, userProfile.getGender() == null ? null : userProfile.getGender().name());
            add(Key.BirthYear, userProfile.getBirthYear() == 0 ? null : String.valueOf(userProfile.getBirthYear()));
        }
        return this;
    }

    public ParamsBuilder queryKey(String queryKey) {
        return add(Key.QueryKey, queryKey);
    }

    public ParamsBuilder compact() {
        // Removing through the iterator avoids the ConcurrentModificationException that removing
        // from the map inside this loop would raise.
        for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it.hasNext(); ) {
            String value = it.next().getValue();
            if (value == null || value.isEmpty()) {
                it.remove();
            }
        }
        return this;
    }

    public Map<String, String> build() {
        return new HashMap<>(params);
    }

    private String valueOf(Key key) {
        switch (key) {
            case OsVersion:
                // The API level number, e.g. "30", not the release name.
                return String.valueOf(Build.VERSION.SDK_INT);
            case UserAgent:
                return WebSettings.getDefaultUserAgent(context);
            case SdkVersion:
                return BuzzAdBenefitCore.SDK_VERSION;
            case AppVersionCode:
            case AppVersionName:
                try {
                    PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    // Both version keys read the app's own PackageInfo; if the lookup fails either
                    // key gets null.
                    return key == Key.AppVersionCode ? String.valueOf(info.versionCode) : info.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    return null;
                }
            case Locale:
                // Locale text such as "en_US"; the time zone below is sent as its ID, e.g.
                // "Europe/Berlin".
                return java.util.Locale.getDefault().toString();
            case TimeZone:
                return java.util.TimeZone.getDefault().getID();
            case DeviceName:
                return Build.MODEL;
            // Keys with no derived value, such as AppId or Gender, map to null here.
            default:
                return null;
        }
    }
}
