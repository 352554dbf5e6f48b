/*
 * Keeps the SDK's process-wide state in static fields. init stores the application context and
 * config, rebuilds the user profile and preferences from the SharedPreferences file of the app id,
 * and builds the dependency graphs. The setters update their field and write the same keys init
 * reads, so values survive a restart. prefs relies on init having set the context and config.
 */
package com.zenvitec.buzzad.benefit;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvitec.buzzad.benefit.core.models.AutoplayType;
import com.zenvitec.buzzad.benefit.core.models.UserPreferences;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitComponent;
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitProvider;
import com.zenvitec.dagger.base.Injection;

/**
 * Entry point of the ad/reward SDK. init keeps the context and config and restores the user
 * profile and preferences saved by the set methods (per app key).
 */
public class BuzzAdBenefit {
    private static Context context;
    private static BuzzAdBenefitConfig config;
    private static UserProfile userProfile;
    private static UserPreferences userPreferences;

    public static synchronized void init(Context appContext, BuzzAdBenefitConfig benefitConfig) {
        context = appContext.getApplicationContext();
        config = benefitConfig;
        SharedPreferences prefs = prefs();
        // Gender is saved as its enum name and mapped back with valueOf; with no saved value it
        // stays null.
        String gender = prefs.getString("gender", null);
        userProfile = new UserProfile.Builder(null)
                .userId(prefs.getString("userId", null))
                .gender(gender == null ? null : UserProfile.Gender.valueOf(gender))
                .birthYear(prefs.getInt("birthYear", 0))
                .build();
        userPreferences = new UserPreferences.Builder(null)
                .autoplayType(AutoplayType.valueOf(prefs.getString("autoplayType", AutoplayType.ENABLED.name())))
                .build();
        // The SDK's root graph, registered for the feed and other features; the base graph (core,
        // config, unit settings) comes from it.
        BuzzAdBenefitProvider provider = new BuzzAdBenefitProvider();
        BuzzAdBenefitComponent component = provider.createBuzzAdBenefitComponent(context, config);
        // Each init replaces the registered provider and the base instance.
        Injection.getProviderMap().put("BuzzAdBenefit", provider);
        BuzzAdBenefitBase.instance = new BuzzAdBenefitBase(component.getBaseComponent());
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences("BuzzAdBenefit_" + config.getAppId(), Context.MODE_PRIVATE);
    }

    public static boolean isInitialized() {
        // Only the context is checked; init sets it first.
        return context != null;
    }

    public static Context getContext() {
        return context;
    }

    public static BuzzAdBenefitConfig getConfig() {
        return config;
    }

    public static UserProfile getUserProfile() {
        return userProfile;
    }

    public static synchronized void setUserProfile(UserProfile profile) {
        userProfile = profile;
        // apply updates the in-memory preferences at once and writes to disk in the background. A
        // null gender passed to putString removes the key, so the next init reads null again.
        prefs().edit()
                .putString("userId", profile.getUserId())
                .putString("gender", profile.getGender() == null ? null : profile.getGender().name())
                .putInt("birthYear", profile.getBirthYear())
                .apply();
    }

    public static UserPreferences getUserPreferences() {
        return userPreferences;
    }

    public static synchronized void setUserPreferences(UserPreferences preferences) {
        userPreferences = preferences;
        prefs().edit().putString("autoplayType", preferences.getAutoplayType().name()).apply();
    }
}
