package com.zenvitec.buzzad.benefit;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvinix.const_;
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore;
import com.zenvitec.buzzad.benefit.core.auth.AuthManager;
import com.zenvitec.buzzad.benefit.core.io.PreferenceStore;
import com.zenvitec.buzzad.benefit.core.models.AutoplayType;
import com.zenvitec.buzzad.benefit.core.unit.UnitManager;
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitBaseComponent;
import com.zenvitec.buzzad.benefit.core.models.UserPreferences;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;

import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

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
        String gender = prefs.getString("gender", null);
        userProfile = new UserProfile.Builder(null)
                .userId(prefs.getString("userId", null))
                .gender(gender == null ? null : UserProfile.Gender.valueOf(gender))
                .birthYear(prefs.getInt("birthYear", 0))
                .build();
        userPreferences = new UserPreferences.Builder(null)
                .autoplayType(AutoplayType.valueOf(prefs.getString("autoplayType", AutoplayType.ENABLED.name())))
                .build();
        // The SDK's base: core (session store as in BuzzAdBenefitBaseModule), config, and the unit
        // settings client of the ad server.
        final BuzzAdBenefitCore core = new BuzzAdBenefitCore(context, config.getAppId(),
                new AuthManager(new PreferenceStore(context, const_.S2(3028) + config.getAppId())));
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            okhttp3.Request.Builder request = chain.request().newBuilder();
            for (Map.Entry<String, String> header : core.getRequestHeaderWithAuthToken().entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
            return chain.proceed(request.build());
        }).build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(BuzzAdBenefitCore.getServerUrl()).client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        final UnitManager unitManager = new UnitManager(retrofit.create(UnitManager.UnitServiceApi.class));
        BuzzAdBenefitBase.instance = new BuzzAdBenefitBase(new BuzzAdBenefitBaseComponent() {
            @Override
            public UnitManager unitManager() {
                return unitManager;
            }

            @Override
            public void inject(BuzzAdBenefitBase base) {
                base.config = config;
                base.core = core;
            }
        });
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences("BuzzAdBenefit_" + config.getAppId(), Context.MODE_PRIVATE);
    }

    public static boolean isInitialized() {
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
