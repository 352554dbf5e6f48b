package com.zenvitec.buzzad.benefit.core;

import android.content.Context;

import com.zenvitec.buzzad.benefit.core.auth.AuthManager;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.lib.header.HeaderBuilder;

import java.util.Map;

/**
 * The SDK's core state: the app, its session and profile, and the servers it talks to. The server
 * address comes from the system property zenvitec.server (the stand-in ad server sets it).
 */
public class BuzzAdBenefitCore {
    static final String SDK_NAME = "benefit";
    public static final String SDK_VERSION = "1.21.1";
    static final int SDK_VERSION_CODE = 33809;

    private final Context applicationContext;
    private final String appId;
    private final AuthManager authManager;

    public BuzzAdBenefitCore(Context context, String appId, AuthManager authManager) {
        this.applicationContext = context.getApplicationContext();
        this.appId = appId;
        this.authManager = authManager;
    }

    public static String getServerUrl() {
        String url = System.getProperty("zenvitec.server", "http://127.0.0.1:18090/");
        return url.endsWith("/") ? url : url + "/";
    }

    public static String getBaseUrl() {
        return getServerUrl();
    }

    public static String getPointServiceUrl() {
        return getServerUrl();
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public String getAppId() {
        return appId;
    }

    public AuthManager getAuthManager() {
        return authManager;
    }

    public UserProfile getUserProfile() {
        return authManager.getUserProfile();
    }

    /** The SDK's request headers, with the session token when there is one. */
    public Map<String, String> getRequestHeaderWithAuthToken() {
        HeaderBuilder headerBuilder = new HeaderBuilder(appId, SDK_NAME, SDK_VERSION, SDK_VERSION_CODE);
        String token = authManager.getAuthToken();
        return token == null ? headerBuilder.buildDefaultHeaders(applicationContext)
                : headerBuilder.buildHeadersWithAuthToken(applicationContext, token);
    }
}
