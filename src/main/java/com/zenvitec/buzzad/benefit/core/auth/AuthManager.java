package com.zenvitec.buzzad.benefit.core.auth;

import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.core.io.DataStore;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;

/**
 * The user's session with the ad server: the auth token kept in the SDK's data store once a
 * session is made (null before), and the user profile the host app set.
 */
public class AuthManager implements BuzzAdSessionRepository {
    static final String KEY_AUTH_TOKEN = "auth_token";
    private final DataStore dataStore;

    public AuthManager(DataStore dataStore) {
        this.dataStore = dataStore;
    }

    public String getAuthToken() {
        return dataStore.get(KEY_AUTH_TOKEN, String.class);
    }

    @Override
    public boolean hasSession() {
        return getAuthToken() != null;
    }

    @Override
    public UserProfile getUserProfile() {
        return BuzzAdBenefit.getUserProfile();
    }
}
